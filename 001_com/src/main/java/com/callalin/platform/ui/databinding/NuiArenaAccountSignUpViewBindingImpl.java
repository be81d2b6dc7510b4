/*
 * Binds a sign-up layout to a NUIArenaSignUpViewModel: a create button, an error text view and two
 * included input bindings for email and password. Each change source has a bit in mDirtyFlags: 0x1
 * and 0x2 for the included inputs, 0x4 for the view model's canRequest observable, 0x8 for its
 * error observable, 0x10 for the view model itself and 0x20 for a full invalidation. Setters and
 * observable callbacks only set bits and request a rebind. executeBindings then takes a snapshot
 * of the flags, recomputes only the values whose masks match, writes them into the views, and
 * finally runs the pending work of both included inputs.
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

public class NuiArenaAccountSignUpViewBindingImpl extends NuiArenaAccountSignUpViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout maps into 9 slots. Slot 1, the inner ConstraintLayout, holds two includes of
        // nui_common_input_text_view at slots 4 and 5, which the constructor casts to the email
        // and password components.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(
            1
            , new String[]{"nui_common_input_text_view", "nui_common_input_text_view"}
            , new int[]{4, 5}
            , new int[]{com.callalin.platform.ui.R.layout.nui_common_input_text_view, com.callalin.platform.ui.R.layout.nui_common_input_text_view});
        // Views that have ids but no binding expressions get slots 6 to 8. The constructor passes
        // them to the superclass in the order 7, 8, 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.callalin.platform.ui.R.id.titleTextView, 6);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.subTitleTextView, 7);
        sViewsWithIds.put(com.callalin.platform.ui.R.id.termsNoticeTextView, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout innerLayout;
    /**
     * Every bit starts set, but the constructor's invalidateAll call narrows this to 0x20 before
     * any binding pass runs. All reads and writes of the field happen under synchronized(this).
     */
    private long mDirtyFlags = -1L;

    public NuiArenaAccountSignUpViewBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy and uses sIncludes and sViewsWithIds to put each
        // view or included binding at its slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private NuiArenaAccountSignUpViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 4 matches the four local field ids that onFieldChange handles: email,
        // password, canRequest and error.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[3]
            , (com.callalin.platform.ui.databinding.NuiCommonInputTextViewBinding) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.callalin.platform.ui.databinding.NuiCommonInputTextViewBinding) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        // The tags have served their purpose once mapBindings has run, so they are cleared here.
        // setContainedBinding makes each included input binding a child of this one.
        this.createBtn.setTag(null);
        setContainedBinding(this.emailComponent);
        this.errorTextView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.innerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.innerLayout.setTag(null);
        setContainedBinding(this.passwordComponent);
        // Tags the root with this binding so that a later lookup on the same view finds it.
        setRootTag(root);
        // Called last, after every field is assigned, so the first pass sees all views ready.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment instead of OR, because 0x20 lies inside every mask used in
                // executeBindings (0x3c, 0x34, 0x30 and 0x38), so one pass recomputes everything.
                mDirtyFlags = 32L;
        }
        emailComponent.invalidateAll();
        passwordComponent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true if this binding or either included input still has queued work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emailComponent.hasPendingBindings()) {
            return true;
        }
        if (passwordComponent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted. Any other id returns false, which tells the caller this
        // layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaSignUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaSignUpViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 lies inside masks 0x34, 0x30 and 0x38, so replacing the view model
            // refreshes the button, both listeners and the error text.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        emailComponent.setLifecycleOwner(lifecycleOwner);
        passwordComponent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the slot given to updateRegistration or claimed by an included
        // binding. A handler sets its bit only for BR._all, the id sent for a whole-object change
        // such as set() on an ObservableBoolean or ObservableField. Any other id returns false,
        // and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeEmailComponent(((com.callalin.platform.ui.databinding.NuiCommonInputTextViewBinding) object), fieldId);
            case 1 :
                return onChangePasswordComponent(((com.callalin.platform.ui.databinding.NuiCommonInputTextViewBinding) object), fieldId);
            case 2 :
                return onChangeViewModelCanRequest(((androidx.databinding.ObservableBoolean) object), fieldId);
            case 3 :
                return onChangeViewModelError(((androidx.databinding.ObservableField<com.callalin.platform.ui.model.NUIError>) object), fieldId);
        }
        return false;
    }
    private boolean onChangeEmailComponent(com.callalin.platform.ui.databinding.NuiCommonInputTextViewBinding EmailComponent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bits 0x1 and 0x2 keep hasPendingBindings true. The included inputs' own work
                    // runs through executeBindingsOn rather than through these bits.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordComponent(com.callalin.platform.ui.databinding.NuiCommonInputTextViewBinding PasswordComponent, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanRequest(androidx.databinding.ObservableBoolean ViewModelCanRequest, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelError(androidx.databinding.ObservableField<com.callalin.platform.ui.model.NUIError> ViewModelError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing under the lock means a change that arrives during the
            // pass sets fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelErrorGetMessage = null;
        boolean viewModelCanRequestA = false;
        int viewModelErrorAGetCode = 0;
        com.callalin.platform.ui.listener.NUITextViewChangeListener viewModelEmailTextChangeListener = null;
        java.lang.String nuiArenaAccountMigrationBindingAdapterKtSetErrorMessageErrorText = null;
        com.callalin.core.auth.AuthErrorCode authErrorCodeArenaAuthNeedEmailVerification = null;
        com.callalin.platform.ui.model.NUIError viewModelErrorAGet = null;
        com.callalin.platform.ui.listener.NUITextViewChangeListener viewModelPasswordTextChangeListener = null;
        com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaSignUpViewModel viewModel = mViewModel;
        boolean viewModelErrorAGetCodeEqualsArenaAuthNeedEmailVerificationValue = false;
        boolean emailVerificationNeeded = false;

        // Mask 0x3c covers canRequest, error, the view model and a full invalidation, so view
        // model values are read only when one of these is dirty.
        if ((dirtyFlags & 0x3cL) != 0) {


            if ((dirtyFlags & 0x34L) != 0) {
                        androidx.databinding.ObservableBoolean viewModelCanRequest = null;
                        if (viewModel != null) {
                            // read viewModel.canRequest
                            viewModelCanRequest = viewModel.getCanRequest();
                        }
                        // Re-points slot 2 at the current canRequest observable, or at nothing if
                        // it is null. Without this step, a replaced view model's old observable
                        // would stay watched and the new one would be ignored.
                        updateRegistration(2, viewModelCanRequest);


                        // When canRequest or the view model is null, the value stays false and the
                        // button ends up disabled.
                        if (viewModelCanRequest != null) {
                            // read viewModel.canRequest.a
                            viewModelCanRequestA = viewModelCanRequest.get();
                        }
            }
            if ((dirtyFlags & 0x30L) != 0) {



                        // The listeners are not observable, so they are re-read only when the view
                        // model is replaced or the binding is fully invalidated.
                        if (viewModel != null) {
                            // read viewModel.emailTextChangeListener
                            viewModelEmailTextChangeListener = viewModel.getEmailTextChangeListener();
                            // read viewModel.passwordTextChangeListener
                            viewModelPasswordTextChangeListener = viewModel.getPasswordTextChangeListener();
                        }
            }
            if ((dirtyFlags & 0x38L) != 0) {



                        androidx.databinding.ObservableField<com.callalin.platform.ui.model.NUIError> viewModelError = null;
                        if (viewModel != null) {
                            // read viewModel.error
                            viewModelError = viewModel.getError();
                        }
                        // Slot 3 watches the error observable, so setting a new error reaches
                        // onChangeViewModelError and sets bit 0x8.
                        updateRegistration(3, viewModelError);


                        if (viewModelError != null) {
                            // read viewModel.error.a
                            viewModelErrorAGet = viewModelError.get();
                        }


                        // If the observable or its value is null, the code stays 0 and is still
                        // compared below.
                        if (viewModelErrorAGet != null) {
                            // read viewModel.error.a.code
                            viewModelErrorAGetCode = viewModelErrorAGet.getCode();
                        }

                        // read AuthErrorCode.ArenaAuthNeedEmailVerification.value
                        authErrorCodeArenaAuthNeedEmailVerification = com.callalin.core.auth.AuthErrorCode.ArenaAuthNeedEmailVerification;
                        // read AuthErrorCode.ArenaAuthNeedEmailVerification.value == viewModel.error.a.code
                        viewModelErrorAGetCodeEqualsArenaAuthNeedEmailVerificationValue = (viewModelErrorAGetCode) == (authErrorCodeArenaAuthNeedEmailVerification.value);
            }

                if ((dirtyFlags & 0x38L) != 0) {

                    // 0x80 (codes match) and 0x40 (codes differ) are set only in the local copy
                    // and never reach mDirtyFlags. Bit 0x40 decides below whether the message is
                    // read.
                    if (viewModelErrorAGetCodeEqualsArenaAuthNeedEmailVerificationValue) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                    // read AuthErrorCode.ArenaAuthNeedEmailVerification.value == viewModel.error.a.code
                    emailVerificationNeeded = viewModelErrorAGetCodeEqualsArenaAuthNeedEmailVerificationValue;
        }

        if ((dirtyFlags & 0x40L) != 0) {

                // The message is fetched only when the error code differs from the
                // email-verification code.
                if (viewModelErrorAGet != null) {
                    // read viewModel.error.a.message
                    viewModelErrorGetMessage = viewModelErrorAGet.getMessage();
                }
        }


        if ((dirtyFlags & 0x38L) != 0) {

                    // Example: an error whose code equals ArenaAuthNeedEmailVerification.value
                    // passes an empty string, while any other error passes its own message. If no
                    // error value is set, no message is read.
                    if(emailVerificationNeeded) {
                            viewModelErrorGetMessage = "";
                    }

                    // read (AuthErrorCode.ArenaAuthNeedEmailVerification.value == viewModel.error.a.code) ? "" : viewModel.error.a.message
                    nuiArenaAccountMigrationBindingAdapterKtSetErrorMessageErrorText = viewModelErrorGetMessage;
        }
        if ((dirtyFlags & 0x34L) != 0) {

                // Writes happen after all values are computed, and each write is gated by the same
                // mask as its computation.
                this.createBtn.setEnabled(viewModelCanRequestA);
        }
        if ((dirtyFlags & 0x30L) != 0) {

                // Passes the listeners down to the included inputs, which store them through their
                // abstract setter.
                this.emailComponent.setTextChangeListener(viewModelEmailTextChangeListener);
                this.passwordComponent.setTextChangeListener(viewModelPasswordTextChangeListener);
        }
        if ((dirtyFlags & 0x38L) != 0) {

                // Every pass with mask 0x38 pushes the chosen text, even when it is null, with a
                // fixed third argument of true.
                com.callalin.platform.ui.auth.migration.arena.NUIArenaAccountMigrationBindingAdapterKt.setErrorMessage(this.errorTextView, nuiArenaAccountMigrationBindingAdapterKtSetErrorMessageErrorText, true);
        }
        // Runs last, so the listeners set above are applied by the included inputs in this same
        // pass.
        executeBindingsOn(emailComponent);
        executeBindingsOn(passwordComponent);
    }
}
