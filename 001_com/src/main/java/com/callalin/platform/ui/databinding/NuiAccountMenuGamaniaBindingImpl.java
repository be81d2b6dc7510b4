/*
 * Concrete binding for nui_account_menu_gamania that watches two observable fields of the view
 * model and pushes their values into the account menu through static binding adapters. A bit mask
 * in mDirtyFlags records what changed: field callbacks and setViewModel set bits, and
 * executeBindings takes and clears the mask, re-registers the observed fields, reads their values
 * and calls the adapters whose bits are set. With no view model, the adapters receive 0 and false.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.accountmenu.adapter.NUIAccountMenuBindingAdapterKt;
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuGamaniaView;
import com.callalin.platform.ui.auth.accountmenu.viewmodel.NUIAccountMenuGamaniaViewModel;

public class NuiAccountMenuGamaniaBindingImpl extends NuiAccountMenuGamaniaBinding {

private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
    sViewsWithIds = new SparseIntArray();
    // Only three views are found by id; the remaining slots 0 to 4 come from binding tags.
    sViewsWithIds.put(R.id.account_menu_top_container, 5);
    sViewsWithIds.put(R.id.account_menu_top_separator, 6);
    sViewsWithIds.put(R.id.account_menu_etc, 7);
}

/**
 * Bits: 0x1 loginType changed, 0x2 isBindBeanfunAccount changed, 0x4 view model replaced, 0x8 full
 * invalidation; -1 marks everything dirty at start.
 */
private long mDirtyFlags = -1L;

public NuiAccountMenuGamaniaBindingImpl(final DataBindingComponent bindingComponent, final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
}
private NuiAccountMenuGamaniaBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
    // 2 local fields, indexed 0 for loginType and 1 for isBindBeanfunAccount, matching
    // updateRegistration and onFieldChange.
    super(bindingComponent, root, 2
        , (NUIAccountMenuGamaniaView) bindings[0]
        , (Button) bindings[4]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (LinearLayout) bindings[7]
        , (Button) bindings[3]
        , bindings[5] != null ? NuiTopAppBarBinding.bind((View) bindings[5]) : null
        , bindings[6] != null ? NuiHorizontalDividerBinding.bind((View) bindings[6]) : null
        );
    this.accountMenuBackground.setTag(null);
    this.accountMenuChangeAccountBtn.setTag(null);
    this.accountMenuCurrentLoginType.setTag(null);
    this.accountMenuDesc.setTag(null);
    this.accountMenuLinkBeanfunAccountBtn.setTag(null);
    setRootTag(root);
    invalidateAll();
}

@Override
public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x8L;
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
    // Returns false for any other variable id so the caller can tell this binding did not take it.
    if (BR.viewModel == variableId) {
        setViewModel((NUIAccountMenuGamaniaViewModel) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
}

@Override
public void setViewModel(NUIAccountMenuGamaniaViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
        // 0x4 lies inside both masks in executeBindings, so every adapter runs on the next pass.
        mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
}

@Override
public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the index given to updateRegistration; unknown indexes report no change.
    switch (localFieldId) {
        case 0 :
            return onChangeViewModelLoginType((ObservableInt) object, fieldId);
        case 1 :
            return onChangeViewModelIsBindBeanfunAccount((ObservableBoolean) object, fieldId);
    }
    return false;
}
private boolean onChangeViewModelLoginType(ObservableInt ViewModelLoginType, int fieldId) {
    // Only a whole-object change (BR._all), which is how these observables notify, sets the bit;
    // any other id returns false and no rebind follows.
    if (fieldId == BR._all) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
        }
        return true;
    }
    return false;
}
private boolean onChangeViewModelIsBindBeanfunAccount(ObservableBoolean ViewModelIsBindBeanfunAccount, int fieldId) {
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
        // Flags are copied and cleared under the lock, so a change arriving while views are
        // updated sets fresh bits for the next pass instead of being lost.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    ObservableInt viewModelLoginType = null;
    int viewModelLoginTypeValue = 0;
    ObservableBoolean viewModelIsBindBeanfunAccount = null;
    boolean viewModelIsBindBeanfunAccountValue = false;
    NUIAccountMenuGamaniaViewModel viewModel = mViewModel;

    // Mask 0xf covers all four bits, so any change re-reads both fields from the current view
    // model.
    if ((dirtyFlags & 0xfL) != 0) {
        if (viewModel != null) {
            // read viewModel.loginType
            viewModelLoginType = viewModel.getLoginType();
            // read viewModel.isBindBeanfunAccount
            viewModelIsBindBeanfunAccount = viewModel.isBindBeanfunAccount();
        }
        // Re-registering with the freshly read observables moves listeners onto a new model's
        // fields; a null model passes null and drops the old registration.
        updateRegistration(0, viewModelLoginType);
        updateRegistration(1, viewModelIsBindBeanfunAccount);


        // Missing observables leave the defaults 0 and false for the adapters.
        if (viewModelLoginType != null) {
            // read the current viewModel.loginType value
            viewModelLoginTypeValue = viewModelLoginType.get();
        }
        if (viewModelIsBindBeanfunAccount != null) {
            // read the current viewModel.isBindBeanfunAccount value
            viewModelIsBindBeanfunAccountValue = viewModelIsBindBeanfunAccount.get();
        }
    }
    if ((dirtyFlags & 0xfL) != 0) {

        NUIAccountMenuBindingAdapterKt.setChangeAccountButtonVisibility(this.accountMenuChangeAccountBtn, viewModelLoginTypeValue, viewModelIsBindBeanfunAccountValue);
        NUIAccountMenuBindingAdapterKt.setLoginTypeText(this.accountMenuDesc, viewModelLoginTypeValue, viewModelIsBindBeanfunAccountValue);
        NUIAccountMenuBindingAdapterKt.setLinkAccountButtonVisibility(this.accountMenuLinkBeanfunAccountBtn, viewModelLoginTypeValue, viewModelIsBindBeanfunAccountValue);
    }
    // Mask 0xd is 0x1|0x4|0x8 and leaves out 0x2: with dirtyFlags 0x2 alone, 0x2 & 0xd is 0 so the
    // icon is skipped, while 0x2 & 0xf is 2 so the other three adapters still run.
    if ((dirtyFlags & 0xdL) != 0) {

        NUIAccountMenuBindingAdapterKt.setLoginTypeIcon(this.accountMenuCurrentLoginType, viewModelLoginTypeValue);
    }
}
}
