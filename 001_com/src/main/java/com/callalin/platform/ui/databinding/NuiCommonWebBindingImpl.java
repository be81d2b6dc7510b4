/*
 * Concrete binding for the web layout that switches which header area is shown. setHasTitleBar
 * stores the flag, sets dirty bit 0x4 and asks for a rebind. executeBindings then shows the
 * included app bar and divider and hides the toolbar frame when the flag is true, and does the
 * reverse when it is false or null. The two included bindings are registered as contained
 * bindings, so invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to them as well as handling this binding's own flags.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;

public class NuiCommonWebBindingImpl extends NuiCommonWebBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 is the toolbar frame, 2 and 3 are the app bar and divider
        // included under the view at index 0, and 4 is webViewContainer.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"nui_top_app_bar_data", "nui_horizontal_divider_data"},
            new int[] {2, 3},
            new int[] {com.callalin.platform.ui.R.layout.nui_top_app_bar_data,
                com.callalin.platform.ui.R.layout.nui_horizontal_divider_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webViewContainer, 4);
    }
    // views
    private final ConstraintLayout rootLayout;

    public NuiCommonWebBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private NuiCommonWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: 0 is the app bar binding and 1 is the divider binding, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.callalin.platform.ui.databinding.NuiHorizontalDividerDataBinding) bindings[3]
            , (com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding) bindings[2]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[4]
            );
        // Registering the included bindings as contained lets changes inside them reach
        // onFieldChange with local ids 0 and 1.
        setContainedBinding(this.commonTitleBarSeperator);
        setContainedBinding(this.headerToolbar);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assignment replaces all other bits with the invalidate-all bit 0x8. The 0xc
                // mask in executeBindings includes that bit, so the visibilities are recomputed.
                mDirtyFlags = 0x8L;
        }
        // The included bindings are invalidated as well, so their own bindings rerun on the next
        // pass.
        headerToolbar.invalidateAll();
        commonTitleBarSeperator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work counts if it sits in this binding or in either included one.
        if (headerToolbar.hasPendingBindings()) {
            return true;
        }
        if (commonTitleBarSeperator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.hasTitleBar == variableId) {
            setHasTitleBar((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHasTitleBar(Boolean HasTitleBar) {
        this.mHasTitleBar = HasTitleBar;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.hasTitleBar);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerToolbar.setLifecycleOwner(lifecycleOwner);
        commonTitleBarSeperator.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Each child sets its own bit, 0x1 or 0x2, but only for BR._all notifications, and
                // returning true asks for a rebind. Neither bit is in the 0xc mask, so a child
                // change reruns the child's bindings without touching the visibilities here.
                return onChangeHeaderToolbar((com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding) object, fieldId);
            case 1 :
                return onChangeCommonTitleBarSeperator((com.callalin.platform.ui.databinding.NuiHorizontalDividerDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderToolbar(com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding HeaderToolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCommonTitleBarSeperator(com.callalin.platform.ui.databinding.NuiHorizontalDividerDataBinding CommonTitleBarSeperator, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hasTitleBar = mHasTitleBar;
        int hasTitleBarViewVISIBLEViewGONE = 0;
        int toolbarViewGONEViewVISIBLE = 0;

        // 0xc combines bit 0x4 (hasTitleBar) and bit 0x8 (invalidate all).
        if ((dirtyFlags & 0xcL) != 0) {

                // read hasTitleBar
                boolean hasTitleBarJavaLangBooleanFalse = ViewDataBinding.safeUnbox(hasTitleBar);


                if((dirtyFlags & 0xcL) != 0) {
                    if(hasTitleBarJavaLangBooleanFalse) {
                            dirtyFlags |= 0xa0L;
                    }
                    else {
                            dirtyFlags |= 0x50L;
                    }
                }


                // read hasTitleBar ? View.VISIBLE : View.GONE
                hasTitleBarViewVISIBLEViewGONE = (hasTitleBarJavaLangBooleanFalse) ? View.VISIBLE : View.GONE;
                // read !hasTitleBar ? View.VISIBLE : View.GONE
                toolbarViewGONEViewVISIBLE = (!(hasTitleBarJavaLangBooleanFalse)) ? View.VISIBLE : View.GONE;
        }
        // This uses the same mask as above. When only a child bit is set, no visibility is
        // changed.
        if ((dirtyFlags & 0xcL) != 0) {

            this.commonTitleBarSeperator.getRoot().setVisibility(hasTitleBarViewVISIBLEViewGONE);
            this.headerToolbar.getRoot().setVisibility(hasTitleBarViewVISIBLEViewGONE);
            this.toolbar.setVisibility(toolbarViewGONEViewVISIBLE);
        }
        // The included bindings run their own pending bindings after this binding's visibilities
        // have been applied.
        executeBindingsOn(headerToolbar);
        executeBindingsOn(commonTitleBarSeperator);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerToolbar
        flag 1 (0x2L): commonTitleBarSeperator
        flag 2 (0x4L): hasTitleBar
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
