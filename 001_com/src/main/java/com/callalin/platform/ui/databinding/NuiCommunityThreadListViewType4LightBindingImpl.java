/*
 * Switches between a thread list and its empty state from one boolean: when isThreadEmpty is true,
 * the icon and text are VISIBLE and the recycler is GONE, and false reverses all three.
 * setIsThreadEmpty stores the value, sets bit 0x1 and schedules a rebind; invalidateAll sets bit
 * 0x2 for a full refresh. executeBindings copies and clears the bits under the lock and then
 * applies the visibilities.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;

public class NuiCommunityThreadListViewType4LightBindingImpl extends NuiCommunityThreadListViewType4LightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every child view here carries a binding expression, so all of them are placed from tags
        // and no id-only map is needed.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NuiCommunityThreadListViewType4LightBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root in slot 0 and the three bound views in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NuiCommunityThreadListViewType4LightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.emptyThreadIcon.setTag(null);
        this.emptyThreadText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.threadListRecyclerview.setTag(null);
        setRootTag(root);
        // The first bind uses the default false, so the list shows and the empty-state views are
        // GONE.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending 0x1, which is fine because executeBindings
                // tests both bits through the same mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.isThreadEmpty == variableId) {
            // The cast unboxes a Boolean, so a null value throws NullPointerException and a value
            // of another type throws ClassCastException.
            setIsThreadEmpty((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsThreadEmpty(boolean IsThreadEmpty) {
        this.mIsThreadEmpty = IsThreadEmpty;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isThreadEmpty);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The field count passed to the base constructor is 0, so no observable field can report a
        // change.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a setter call during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isThreadEmpty = mIsThreadEmpty;
        int isThreadEmptyViewVISIBLEViewGONE = 0;
        int isThreadEmptyViewGONEViewVISIBLE = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if((dirtyFlags & 0x3L) != 0) {
                if(isThreadEmpty) {
                        // The branch bits 0x28 and 0x14 change only this local copy and are not
                        // tested again.
                        dirtyFlags |= 0x28L;
                }
                else {
                        dirtyFlags |= 0x14L;
                }
            }


                // read isThreadEmpty ? View.GONE : View.VISIBLE
                isThreadEmptyViewGONEViewVISIBLE = ((isThreadEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));


                // read isThreadEmpty ? View.VISIBLE : View.GONE
                isThreadEmptyViewVISIBLEViewGONE = ((isThreadEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Example: with isThreadEmpty true, emptyThreadIcon and emptyThreadText become VISIBLE and
        // threadListRecyclerview becomes GONE.
        if ((dirtyFlags & 0x3L) != 0) {

            this.emptyThreadIcon.setVisibility(isThreadEmptyViewVISIBLEViewGONE);
            this.emptyThreadText.setVisibility(isThreadEmptyViewVISIBLEViewGONE);
            this.threadListRecyclerview.setVisibility(isThreadEmptyViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isThreadEmpty
        flag 1 (0x2L): null
    flag mapping end*/
}
