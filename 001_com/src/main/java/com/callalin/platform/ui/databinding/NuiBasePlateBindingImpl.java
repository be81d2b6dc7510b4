/*
 * Concrete binding for nui_base_plate with no variables of its own. Its only observed slot is the
 * included top app bar binding. In mDirtyFlags, bit 0x1 marks an app bar change and bit 0x2 marks
 * a full invalidation. executeBindings clears the flags without reading them and hands all
 * remaining work to the app bar binding.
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

public class NuiBasePlateBindingImpl extends NuiBasePlateBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 4 slots: the root LinearLayout at 0, the nui_top_app_bar_data include at 2, and the
        // divider and recycler found by id at 1 and 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(
            0
            , new String[]{"nui_top_app_bar_data"}
            , new int[]{2}
            , new int[]{com.callalin.platform.ui.R.layout.nui_top_app_bar_data});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callalin.platform.ui.R.id.divider, 1);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.recipe_recycler, 3);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    public NuiBasePlateBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private NuiBasePlateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The divider at slot 1 is a plain view, so it is wrapped with
        // NuiHorizontalDividerBinding.bind when it exists, and null is passed otherwise. The count
        // of 1 matches the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding) bindings[2]
            , (bindings[1] != null) ? com.callalin.platform.ui.databinding.NuiHorizontalDividerBinding.bind((android.view.View) bindings[1]) : null
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        // Makes the app bar binding a child of this one, so its changes and lifecycle are tied to
        // this binding.
        setContainedBinding(this.appBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 replaces any pending bits, and the app bar is also invalidated so
                // that both rebind.
                mDirtyFlags = 0x2L;
        }
        appBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while either this binding's flags or the app bar still hold work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (appBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included app bar observes the same lifecycle as this binding.
        appBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the app bar, is observed. A BR._all change sets 0x1, which keeps
        // hasPendingBindings true until the next pass.
        switch (localFieldId) {
            case 0 :
                return onChangeAppBar(((com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeAppBar(com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding AppBar, int fieldId) {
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
        synchronized(this) {
            // The flags are cleared but never tested, because this layout has no expressions that
            // depend on them.
            mDirtyFlags = 0;
        }
        executeBindingsOn(appBar);
    }
}
