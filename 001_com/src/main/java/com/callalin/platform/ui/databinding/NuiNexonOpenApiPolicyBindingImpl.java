/*
 * Concrete binding for the open API policy layout, which includes nui_top_app_bar_data as a child
 * data binding. mapBindings fills a 7-slot array, using sIncludes for the include at slot 2 and
 * sViewsWithIds for the views found by id. The constructor casts these into the parent's fields
 * and registers topAppBar as contained. The dirty flags hold 0x1 for a change reported by
 * topAppBar and 0x2 for a full invalidate, and invalidation, pending checks, lifecycle and
 * execution are all forwarded to topAppBar.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.callalin.platform.ui.BR;

public class NuiNexonOpenApiPolicyBindingImpl extends NuiNexonOpenApiPolicyBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 7 matches the slot count given to mapBindings. setIncludes(0, ...) records that the
        // root, slot 0, contains one include of nui_top_app_bar_data, stored at slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"nui_top_app_bar_data"},
            new int[] {2},
            new int[] {com.callalin.platform.ui.R.layout.nui_top_app_bar_data});
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 3 to 6 are plain views found by id; slot 0 is the root.
        sViewsWithIds.put(com.callalin.platform.ui.R.id.divider, 1);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.progress_bar, 3);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.box, 4);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.label, 5);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.agree_switch, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NuiNexonOpenApiPolicyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private NuiNexonOpenApiPolicyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the observable-field count; onFieldChange handles only local field 0.
        super(bindingComponent, root, 1
            , (android.widget.Switch) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , bindings[1] != null ? NuiHorizontalDividerBinding.bind((android.view.View) bindings[1]) : null
            , (android.widget.TextView) bindings[5]
            , (com.callalin.platform.ui.common.NUIProgressBar) bindings[3]
            , (NuiTopAppBarDataBinding) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes this binding the container of topAppBar, so the child's rebind requests are routed
        // through this one.
        setContainedBinding(this.topAppBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the full-invalidate bit. Assigning it rather than ORing drops a pending
                // 0x1, which a full pass covers anyway.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so it rebinds in the same pass.
        topAppBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, so callers only need to query the
        // outer binding.
        if (topAppBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included bar observes the same lifecycle as this binding.
        topAppBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0 is handled, and it is passed to onChangeTopAppBar; any other id
            // reports no change.
            case 0 :
                return onChangeTopAppBar((NuiTopAppBarDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopAppBar(NuiTopAppBarDataBinding TopAppBar, int fieldId) {
        switch (fieldId) {
            // BR._all means the child reported a whole change. Setting 0x1 marks it dirty, and
            // returning true tells the caller the change was taken.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // There are no expressions of its own to apply, so after the flags are cleared the pass
        // only runs the child's bindings. This keeps topAppBar current even when only 0x2 was set.
        executeBindingsOn(topAppBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): topAppBar
        flag 1 (0x2L): null
    flag mapping end*/
}
