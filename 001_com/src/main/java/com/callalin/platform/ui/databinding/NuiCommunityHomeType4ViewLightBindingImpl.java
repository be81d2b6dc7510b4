package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityHomeType4View;

/**
 * Binding of nui_community_home_type4_view_light. The root is the NUICommunityHomeType4View that
 * binds itself; its list and progress views are found by id.
 */
public class NuiCommunityHomeType4ViewLightBindingImpl extends NuiCommunityHomeType4ViewLightBinding {

private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
    // Values are slots in the bindings array from mapBindings; slot 0 is the root, found by its
    // "layout/nui_community_home_type4_view_light_0" tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.home_recycler_view, 1);
    sViewsWithIds.put(R.id.progress, 2);
}

private final NUICommunityHomeType4View mboundView0;
private long mDirtyFlags = -1L;

public NuiCommunityHomeType4ViewLightBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
}
private NuiCommunityHomeType4ViewLightBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        , (FrameLayout) bindings[2]
        );
    // The root's tag only served to find it during mapping and is cleared once found.
    this.mboundView0 = (NUICommunityHomeType4View) bindings[0];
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
