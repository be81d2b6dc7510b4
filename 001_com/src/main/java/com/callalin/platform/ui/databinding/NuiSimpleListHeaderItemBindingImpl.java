package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

/**
 * Binding of nui_simple_list_header_item. The root is the simpleListHeaderView field itself; the
 * description is found by id.
 */
public class NuiSimpleListHeaderItemBindingImpl extends NuiSimpleListHeaderItemBinding {

private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
    // Values are slots in the bindings array from mapBindings; slot 0 is the root, found by its
    // "layout/nui_simple_list_header_item_0" tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.simple_header_description, 1);
}

private long mDirtyFlags = -1L;

public NuiSimpleListHeaderItemBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
}
private NuiSimpleListHeaderItemBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        , (ConstraintLayout) bindings[0]
        );
    // The root's tag only served to find it during mapping and is cleared once found.
    this.simpleListHeaderView.setTag(null);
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
