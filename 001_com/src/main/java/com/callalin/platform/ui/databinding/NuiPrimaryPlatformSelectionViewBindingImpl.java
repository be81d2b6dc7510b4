/*
 * Binds the primary platform selection dialog and resizes it for orientation. A single
 * ObservableBoolean chooses between landscape and portrait dimension resources. Those resources
 * set the dialog's width, its top and bottom padding, the footer's top margin and the scroll
 * area's height. Setting or changing that boolean sets a dirty bit and requests a rebind.
 * executeBindings later takes and clears the pending bits under the object lock and applies all
 * five values together.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.util.NUIBindingAdapter;

public class NuiPrimaryPlatformSelectionViewBindingImpl extends NuiPrimaryPlatformSelectionViewBinding  {

    /**
     * No included layouts are mapped, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array; slots 4 to 12 are found by id, while slots 0
     * to 3 are not listed and are the views whose binding tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alertMessage, 4);
        sViewsWithIds.put(R.id.selectionMessage, 5);
        sViewsWithIds.put(R.id.nexonLayout, 6);
        sViewsWithIds.put(R.id.nexonTextView, 7);
        sViewsWithIds.put(R.id.steamConsolePlatformLayout, 8);
        sViewsWithIds.put(R.id.steamConsoleIconImageView, 9);
        sViewsWithIds.put(R.id.steamConsolePlatformTextView, 10);
        sViewsWithIds.put(R.id.cancelButton, 11);
        sViewsWithIds.put(R.id.confirmButton, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The inner layout whose width and padding executeBindings changes; the outer root at slot 0
     * is only stored.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public NuiPrimaryPlatformSelectionViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the length of the bindings array, one slot for each index 0 through 12 read by the
        // private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private NuiPrimaryPlatformSelectionViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class how many observable slots to track; slot 0 is the isLandscape
        // boolean used by updateRegistration and onFieldChange. The casts depend on each index
        // matching the view type put at that slot, so a layout change that moves a view breaks
        // them with ClassCastException.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ScrollView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            );
        // The four views located by their binding tags have those tags cleared once they are
        // mapped.
        this.footerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.scrollableContentsView.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings applies the portrait dimensions
        // even if isLandscape is never set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means a full refresh; since executeBindings tests 0x3, this bit alone
                // makes it reapply every value, so plain assignment loses nothing that was
                // pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidation until executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false, telling the caller the variable does not belong to
        // this layout; a value for isLandscape that is not an ObservableBoolean throws
        // ClassCastException.
        if (BR.isLandscape == variableId) {
            setIsLandscape((androidx.databinding.ObservableBoolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsLandscape(@Nullable androidx.databinding.ObservableBoolean IsLandscape) {
        // Moves the change listener in slot 0 from the old boolean to the new one, so later set()
        // calls reach onFieldChange; passing null only removes it, and the layout then uses
        // portrait sizes.
        updateRegistration(0, IsLandscape);
        this.mIsLandscape = IsLandscape;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding hear of the new variable before the rebind is scheduled.
        notifyPropertyChanged(BR.isLandscape);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; any other slot returns false, meaning no
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeIsLandscape((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIsLandscape(androidx.databinding.ObservableBoolean IsLandscape, int fieldId) {
        // Only a whole-object change marks the layout dirty; returning true asks the base class to
        // schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving during this pass sets a fresh
        // bit and leads to another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float dialogWidth = 0f;
        float footerMarginTop = 0f;
        float scrollViewHeight = 0f;
        float dialogPaddingTop = 0f;
        float dialogPaddingBottom = 0f;
        // Read once into a local so the whole pass works on one object even if the setter runs
        // meanwhile.
        androidx.databinding.ObservableBoolean IsLandscape = mIsLandscape;
        boolean isLandscapeValue = false;

        // Runs when bit 0x1 or 0x2 is pending. A null boolean counts as portrait. getDimension
        // gives pixel floats, and each value is read from the resources of the view it will be
        // applied to.
        if ((dirtyFlags & 0x3L) != 0) {



                    // read isLandscape.get()
                    isLandscapeValue = (IsLandscape != null) ? IsLandscape.get() : false;
            if((dirtyFlags & 0x3L) != 0) {
                if(isLandscapeValue) {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x4L;
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }


                    // read isLandscape.get() ? @dimen/np_primary_platform_dialog_width_land : @dimen/np_primary_platform_dialog_width_port
                    dialogWidth = (isLandscapeValue) ? (mboundView1.getResources().getDimension(R.dimen.np_primary_platform_dialog_width_land)) : (mboundView1.getResources().getDimension(R.dimen.np_primary_platform_dialog_width_port));
                    // read isLandscape.get() ? @dimen/np_primary_platform_footer_view_margin_top_land : @dimen/np_primary_platform_footer_view_margin_top_port
                    footerMarginTop = (isLandscapeValue) ? (footerView.getResources().getDimension(R.dimen.np_primary_platform_footer_view_margin_top_land)) : (footerView.getResources().getDimension(R.dimen.np_primary_platform_footer_view_margin_top_port));
                    // read isLandscape.get() ? @dimen/np_primary_platform_scrollview_height_land : @dimen/np_primary_platform_scrollview_height_port
                    scrollViewHeight = (isLandscapeValue) ? (scrollableContentsView.getResources().getDimension(R.dimen.np_primary_platform_scrollview_height_land)) : (scrollableContentsView.getResources().getDimension(R.dimen.np_primary_platform_scrollview_height_port));
                    // read isLandscape.get() ? @dimen/np_primary_platform_dialog_padding_top_land : @dimen/np_primary_platform_dialog_padding_top_port
                    dialogPaddingTop = (isLandscapeValue) ? (mboundView1.getResources().getDimension(R.dimen.np_primary_platform_dialog_padding_top_land)) : (mboundView1.getResources().getDimension(R.dimen.np_primary_platform_dialog_padding_top_port));
                    // read isLandscape.get() ? @dimen/np_primary_platform_dialog_padding_bottom_land : @dimen/np_primary_platform_dialog_padding_bottom_port
                    dialogPaddingBottom = (isLandscapeValue) ? (mboundView1.getResources().getDimension(R.dimen.np_primary_platform_dialog_padding_bottom_land)) : (mboundView1.getResources().getDimension(R.dimen.np_primary_platform_dialog_padding_bottom_port));
        }
        // Shares its condition with the block above, so the zero defaults are never applied; the
        // values are applied only after all five were computed.
        if ((dirtyFlags & 0x3L) != 0) {

            // Width and footer margin go through the app's binding adapters, which take the pixel
            // floats unchanged.
            NUIBindingAdapter.setFlexibleConstraintTopMargin(this.footerView, footerMarginTop);
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.setWidth(this.mboundView1, dialogWidth);
            // Round to whole pixels; a non-zero size stays at least one pixel
            int paddingTop = (int) (dialogPaddingTop + 0.5f);
            if (paddingTop == 0) {
                if (dialogPaddingTop == 0f) {
                    paddingTop = 0;
                } else if (dialogPaddingTop > 0f) {
                    paddingTop = 1;
                } else {
                    paddingTop = -1;
                }
            }
            // Only the top padding changes; left, right and bottom are read back from the view.
            this.mboundView1.setPadding(this.mboundView1.getPaddingLeft(), paddingTop, this.mboundView1.getPaddingRight(), this.mboundView1.getPaddingBottom());
            int paddingBottom = 0;
            // Same rounding as the top padding: 7.5 gives 8, and 0.4 gives 0, which the branches
            // below turn into 1.
            int roundedBottom = (int) (0.5f + dialogPaddingBottom);
            if (roundedBottom != 0) {
                paddingBottom = roundedBottom;
            } else if (dialogPaddingBottom != 0f) {
                paddingBottom = dialogPaddingBottom > 0f ? 1 : -1;
            }
            // Reads the top padding back from the view, so the value set just above survives this
            // second call.
            this.mboundView1.setPadding(this.mboundView1.getPaddingLeft(), this.mboundView1.getPaddingTop(), this.mboundView1.getPaddingRight(), paddingBottom);
            // The scroll area's height uses the raw float; the adapter receives it unrounded.
            com.callalin.platform.ui.community.NUICommunityBindingAdapter.setHeight(this.scrollableContentsView, scrollViewHeight);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
