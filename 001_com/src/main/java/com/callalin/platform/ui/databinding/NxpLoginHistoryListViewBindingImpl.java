/*
 * Applies portrait or landscape size limits and a list divider to a RecyclerView inside a
 * ConstraintLayout root, driven by one ObservableInt orientation variable. setOrientation and the
 * observable's change callback OR bits into mDirtyFlags under the instance lock and request a
 * rebind. executeBindings later takes and clears those bits and updates only the parts they cover.
 * Bit 0x1 marks orientation and bit 0x2 a full invalidation, which the constructor triggers, so
 * the first pass sets both the divider and the sizes.
 */
package com.callalin.platform.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.util.NUIBindingAdapter;

public class NxpLoginHistoryListViewBindingImpl extends NxpLoginHistoryListViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public NxpLoginHistoryListViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 2-slot array from the tagged views under root: slot 0 is the root
        // layout and slot 1 the RecyclerView. No id-only views are collected because sViewsWithIds
        // is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NxpLoginHistoryListViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable registration slots; slot 0 belongs to orientation.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvLoginHistory.setTag(null);
        setRootTag(root);
        // Starts with a full invalidation so the first executeBindings applies every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing replaces the all-ones start value. 0x2 alone is
                // enough because every check in executeBindings masks with 0x2 or 0x3.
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
        if (BR.orientation == variableId) {
            setOrientation((androidx.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrientation(@Nullable androidx.databinding.ObservableInt Orientation) {
        // Moves the change listener in slot 0 to the new ObservableInt, so later set calls on it
        // reach onFieldChange with localFieldId 0.
        updateRegistration(0, Orientation);
        this.mOrientation = Orientation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.orientation);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrientation((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrientation(androidx.databinding.ObservableInt Orientation, int fieldId) {
        // Only whole-value notifications, which ObservableInt sends on set, mark orientation
        // dirty. Returning true tells the caller that a rebind is needed.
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
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change arriving while bindings
            // run sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableInt orientation = mOrientation;
        float loginHistoryDialogWidth = 0f;
        float loginHistoryDialogMaxHeight = 0f;
        float loginHistoryDialogMinHeight = 0f;
        int loginHistoryListDivider = 0;
        boolean isPortrait = false;

        if ((dirtyFlags & 0x2L) != 0) {
            loginHistoryListDivider = R.drawable.nxp_shape_list_divider;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // read orientation != null
            isPortrait = (safeUnbox(orientation != null ? orientation.get() : 0)) == (1);
            if((dirtyFlags & 0x3L) != 0) {
                if(isPortrait) {
                        dirtyFlags |= 0xa8L;
                }
                else {
                        dirtyFlags |= 0x54L;
                }
            }

                loginHistoryDialogWidth = isPortrait ? rvLoginHistory.getResources().getDimension(R.dimen.np_login_history_dialog_max_width_portrait) : rvLoginHistory.getResources().getDimension(R.dimen.np_login_history_dialog_max_width_landscape);
                loginHistoryDialogMaxHeight = isPortrait ? rvLoginHistory.getResources().getDimension(R.dimen.np_login_history_list_max_height_portrait) : rvLoginHistory.getResources().getDimension(R.dimen.np_login_history_list_max_height_landscape);
                loginHistoryDialogMinHeight = isPortrait ? rvLoginHistory.getResources().getDimension(R.dimen.np_login_history_list_min_height_portrait) : rvLoginHistory.getResources().getDimension(R.dimen.np_login_history_list_min_height_landscape);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The divider drawable never changes, so the decoration is added only on a full
            // invalidation, not on orientation changes.
            NUIBindingAdapter.setItemDecoration(this.rvLoginHistory, loginHistoryListDivider, false);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            NUIBindingAdapter.setFlexibleConstraintMaxSize(this.rvLoginHistory, loginHistoryDialogWidth, loginHistoryDialogMaxHeight);
            // Minimum width stays at 0 while the minimum height follows orientation.
            NUIBindingAdapter.setFlexibleConstraintMinSize(this.rvLoginHistory, 0f, loginHistoryDialogMinHeight);
        }
    }
    // dirty flag: 0x1L orientation, 0x2L invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
