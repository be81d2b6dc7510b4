/*
 * Concrete binding for nui_account_menu_change that locates eleven view slots, binds the included
 * layouts and marks itself dirty. The layout has no variables or observed fields, so
 * executeBindings only clears the dirty flag and setVariable stores nothing.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuChangeView;

public class NuiAccountMenuChangeBindingImpl extends NuiAccountMenuChangeBinding {

private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
    // Maps view ids to slot indexes 2 to 10 in the array filled by mapBindings; slots 0 and 1 are
    // not listed here and come from the views' binding tags, ending up as accountMenuBackground
    // and mboundView1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.account_menu_top_container, 2);
    sViewsWithIds.put(R.id.account_menu_top_separator, 3);
    sViewsWithIds.put(R.id.divider_layout, 4);
    sViewsWithIds.put(R.id.account_menu_change_terms_policy_layout, 5);
    sViewsWithIds.put(R.id.account_menu_selector_title_image, 6);
    sViewsWithIds.put(R.id.account_menu_link_account_desc, 7);
    sViewsWithIds.put(R.id.midContainer, 8);
    sViewsWithIds.put(R.id.nexonPlayContainer, 9);
    sViewsWithIds.put(R.id.btnLoginHistory, 10);
}

private final ConstraintLayout mboundView1;
/**
 * Starts with every bit set, so hasPendingBindings reports true even before invalidateAll runs.
 */
private long mDirtyFlags = -1L;

public NuiAccountMenuChangeBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    // 11 is the slot count, one more than the highest index 10.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
}
private NuiAccountMenuChangeBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // Each included-layout slot is checked for null before its binding is created.
    super(bindingComponent, root, 0
        , (NUIAccountMenuChangeView) bindings[0]
        , bindings[5] != null ? NuiCommonTermsPrivacyPolicyViewBinding.bind((View) bindings[5]) : null
        , (TextView) bindings[7]
        , (ImageView) bindings[6]
        , bindings[2] != null ? NuiTopAppBarBinding.bind((View) bindings[2]) : null
        , bindings[3] != null ? NuiHorizontalDividerBinding.bind((View) bindings[3]) : null
        , (ImageButton) bindings[10]
        , bindings[4] != null ? NuiLoginViewHorizontalDividerLightBinding.bind((View) bindings[4]) : null
        , (RecyclerView) bindings[8]
        , (RecyclerView) bindings[9]
        );
    // Clearing the tags removes the binding markers left on these views once they have been
    // mapped.
    this.accountMenuBackground.setTag(null);
    this.mboundView1 = (ConstraintLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Tags the root with this binding so a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
}

@Override
public void invalidateAll() {
    // 0x1 is the single dirty bit this binding uses.
    synchronized(this) {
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
public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
}

@Override
public void executeBindings() {
    // There is nothing to write to views; resetting the flags is the whole pass and makes
    // hasPendingBindings return false.
    synchronized(this) {
        mDirtyFlags = 0;
    }
}
}
