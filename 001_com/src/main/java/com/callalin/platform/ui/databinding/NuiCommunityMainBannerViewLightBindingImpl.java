/*
 * Implements the main banner binding by mapping the layout's four views into an array, wiring them
 * to the base fields and keeping a bitmask of pending work in mDirtyFlags. setOrientation and
 * changes inside a registered ObservableInt set bit 0, while invalidateAll sets bit 1, and each of
 * these requests a rebind. executeBindings takes and clears the mask under the lock, reads the
 * orientation, and pushes a width-to-height ratio string to the banner RecyclerView through
 * NUICommunityBindingAdapter. Every access to the flags is synchronized on the binding itself.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityBindingAdapter;

public class NuiCommunityMainBannerViewLightBindingImpl extends NuiCommunityMainBannerViewLightBinding
{
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two indicator ids to their slots 2 and 3 in the array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    /**
     * Bit 0 means the orientation changed and bit 1 means a full invalidation; executeBindings
     * acts when either bit is set.
     */
    private long mDirtyFlags;
    
    static {
        sViewsWithIds = new SparseIntArray();
        NuiCommunityMainBannerViewLightBindingImpl.sViewsWithIds.put(R.id.left_indicator, 2);
        NuiCommunityMainBannerViewLightBindingImpl.sViewsWithIds.put(R.id.right_indicator, 3);
    }
    
    public NuiCommunityMainBannerViewLightBindingImpl(final DataBindingComponent bindingComponent, final View view) {
        // mapBindings walks the view tree and returns a 4-slot array: 0 is the root
        // ConstraintLayout, 1 the RecyclerView, and 2 and 3 the indicators.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, NuiCommunityMainBannerViewLightBindingImpl.sIncludes, NuiCommunityMainBannerViewLightBindingImpl.sViewsWithIds));
    }
    
    private NuiCommunityMainBannerViewLightBindingImpl(final DataBindingComponent bindingComponent, final View view, final Object[] array) {
        // One tracked field, the orientation at local id 0. Array order is mapped to the left,
        // banner and right constructor parameters.
        super(bindingComponent, view, 1, (ImageView)array[2], (RecyclerView)array[1], (ImageView)array[3]);
        this.mDirtyFlags = -1L;
        this.mainBannerRecyclerview.setTag(null);
        this.mboundView0 = (ConstraintLayout)array[0];
        this.mboundView0.setTag(null);
        this.setRootTag(view);
        // Replaces the -1 set above with the invalidation bit and schedules the first binding
        // pass.
        this.invalidateAll();
    }
    
    /**
     * Only a whole-object change, fieldId BR._all, marks bit 0. An ObservableInt's set reports its
     * change with BR._all, and any other fieldId returns false so no rebind follows.
     */
    private boolean onChangeOrientation(final ObservableInt orientation, final int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Snapshots and clears the mask under the lock, so a change that arrives during this
            // pass sets the flags again and leads to another pass.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final ObservableInt mOrientation = this.mOrientation;
        String s;
        if ((mDirtyFlags & 0x3L) != 0L) {
            // Orientation value 2 selects the wide banner ratio
            final boolean wide = (mOrientation != null ? mOrientation.get() : 0) == 2;
            mDirtyFlags |= wide ? 0x8L : 0x4L;
            s = wide ? "660:146" : "330:146";
        }
        else {
            s = null;
        }
        // Applies the ratio whenever bit 0 or bit 1 was set. With a null variable the value read
        // is 0, so the ratio is "330:146"; an orientation of 2 gives "660:146", twice as wide for
        // the same height.
        if ((mDirtyFlags & 0x3L) != 0L) {
            NUICommunityBindingAdapter.setConstraintDimensionRatio(this.mainBannerRecyclerview, s);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidation bit, which is enough for executeBindings to recompute the
            // ratio.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return this.onChangeOrientation((ObservableInt)object, fieldId);
    }
    
    @Override
    public void setOrientation(final ObservableInt mOrientation) {
        // Registers a listener on the new ObservableInt under local id 0, so its later changes
        // reach onFieldChange.
        this.updateRegistration(0, mOrientation);
        this.mOrientation = mOrientation;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }
    
    @Override
    public boolean setVariable(final int variableId, final Object value) {
        // Returns false for any other id, so callers can tell that this layout has no such
        // variable.
        if (BR.orientation == variableId) {
            this.setOrientation((ObservableInt)value);
            return true;
        }
        return false;
    }
}
