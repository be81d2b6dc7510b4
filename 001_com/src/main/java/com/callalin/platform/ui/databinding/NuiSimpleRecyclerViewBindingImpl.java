package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

/**
 * Binding of nui_simple_recycler_view. The top app bar and the divider are plain included layouts
 * found by id and bound with their own view bindings.
 */
public class NuiSimpleRecyclerViewBindingImpl extends NuiSimpleRecyclerViewBinding {

private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
    // Values are slots in the bindings array from mapBindings; slot 0 is the root, found by its
    // "layout/nui_simple_recycler_view_0" tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_container, 1);
    sViewsWithIds.put(R.id.divider, 2);
    sViewsWithIds.put(R.id.simple_list_view, 3);
}

private final LinearLayout mboundView0;
private long mDirtyFlags = -1L;

public NuiSimpleRecyclerViewBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
}
private NuiSimpleRecyclerViewBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0
        , bindings[2] != null ? NuiHorizontalDividerBinding.bind((View) bindings[2]) : null
        , (RecyclerView) bindings[3]
        , bindings[1] != null ? NuiTopAppBarBinding.bind((View) bindings[1]) : null
        );
    // The root's tag only served to find it during mapping and is cleared once found.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
}

@Override
public void invalidateAll() {
    synchronized(this) {
            // This layout has no variables, so bit 0x1 alone marks a pending rebind.
            mDirtyFlags = 0x1L;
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
public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    return variableSet;
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
}

@Override
protected void executeBindings() {
    synchronized(this) {
        // Nothing is bound from data here; clearing the flags only ends the pending state.
        mDirtyFlags = 0;
    }
}
}
