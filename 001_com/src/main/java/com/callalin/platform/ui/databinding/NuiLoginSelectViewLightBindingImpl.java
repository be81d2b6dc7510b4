/*
 * Concrete binding for nui_login_select_view_light that finds the layout's views once and fills
 * the parent's fields. sViewsWithIds maps each view id to a slot, and mapBindings walks the root
 * and fills a 12-slot array. The private constructor casts that array into the parent's fields,
 * wrapping slots 2 and 3 in their own view bindings. With no bound variables, the dirty-flag cycle
 * only records that a pass is pending: invalidateAll sets 0x1 and requests a rebind, and
 * executeBindings just clears the flags.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class NuiLoginSelectViewLightBindingImpl extends NuiLoginSelectViewLightBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 0 and 1 are not keyed by id here; the constructor reads them as the root and an
        // inner ConstraintLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callalin.platform.ui.R.id.divider_layout, 2);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.login_selector_terms_policy_layout, 3);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.loginSelectLayout, 4);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.closeBtn, 5);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.login_title_image, 6);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.tvLoginTitleArea, 7);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.tvMessageArea, 8);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.midContainer, 9);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.nexonPlayContainer, 10);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.btnLoginHistory, 11);
    }
    // views
    @NonNull
    private final com.callalin.platform.ui.auth.selector.login.view.NUILoginSelectView mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public NuiLoginSelectViewLightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count: ids fill slots 2 through 11, and slots 0 and 1 hold the root and
        // the inner layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private NuiLoginSelectViewLightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the observable-field count; this binding observes nothing.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.ImageButton) bindings[5]
            , bindings[2] != null ? NuiLoginViewHorizontalDividerLightBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , bindings[3] != null ? NuiCommonTermsPrivacyPolicyViewBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.ImageView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (com.callalin.platform.ui.auth.selector.login.view.NUILoginSelectView) bindings[0];
        // The tag was used only to locate the view during mapBindings, so it is cleared
        // afterwards.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root, so a later lookup of the binding for the same view
        // returns this instance.
        setRootTag(root);
        // Replaces the all-ones start value of the dirty flags with 0x1 and schedules the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock on this guards mDirtyFlags, which hasPendingBindings and executeBindings also
        // touch under the same lock.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means invalidateAll or construction left work that executeBindings
            // has not yet cleared.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
                return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are registered (the count passed up is 0), so change callbacks
        // never mark anything dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply to views; clearing the flags is the whole pass,
            // after which hasPendingBindings reports false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
