/*
 * Implements the email verification binding by keeping a bitmask of dirty inputs, so
 * executeBindings writes only the affected values into the views. Setting the view model, or a
 * change in its canVerify or error observable, sets a bit and requests a rebind. executeBindings
 * then takes and clears the mask under the lock, and re-registers listeners on the current
 * observables. It then updates the verify button's enabled state and the error text, and when a
 * full refresh is pending it also installs the code field's text watcher. Edits to the code field
 * return through the after-text-changed callback and are forwarded to the view model's code text
 * change listener.
 */
package com.callalin.platform.ui.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.migration.arena.NUIArenaAccountMigrationBindingAdapterKt;
import com.callalin.platform.ui.generated.callback.AfterTextChanged;

/**
 * Serves as the listener for its own AfterTextChanged callback, so code-field edits arrive at
 * _internalCallbackAfterTextChanged.
 */
public class NuiArenaAccountEmailVerificationViewBindingImpl extends NuiArenaAccountEmailVerificationViewBinding implements AfterTextChanged.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have ids but no bound values get fixed slots 4 to 7 here; slots 0 to 3 are
        // the bound views, which mapBindings finds by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.descriptionTextView, 4);
        sViewsWithIds.put(R.id.codeLayout, 5);
        sViewsWithIds.put(R.id.resendBtn, 6);
        sViewsWithIds.put(R.id.cancelClickableTextView, 7);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final TextViewBindingAdapter.AfterTextChanged mCallback;

    public NuiArenaAccountEmailVerificationViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 8-slot array, one per view the binding keeps, which the private
        // constructor unpacks by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private NuiArenaAccountEmailVerificationViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots: slot 0 for canVerify and slot 1 for error,
        // matching onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[3]
            );
        // Tags on the bound views are cleared once they have been mapped, so the views do not keep
        // them.
        this.codeEditText.setTag(null);
        this.errorTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.verifyBtn.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new AfterTextChanged(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the mask to just 0x8 rather than OR-ing into it. 0x8 lies in both the 0xd
                // and 0xe groups in executeBindings, so this one bit refreshes every value and
                // also installs the text watcher.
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
        // Only BR.viewModel is accepted; any other id changes nothing and returns false, so the
        // caller knows the variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountEmailVerificationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountEmailVerificationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both 0xd and 0xe, so a new model makes both canVerify and error be
            // re-read and re-registered.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers are the ones passed to updateRegistration in executeBindings; an unknown
        // slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCanVerify((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelError((androidx.databinding.ObservableField<com.callalin.platform.ui.model.NUIError>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCanVerify(androidx.databinding.ObservableBoolean ViewModelCanVerify, int fieldId) {
        // Only a whole-value notification (BR._all) marks canVerify dirty; other property ids
        // return false and cause no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelError(androidx.databinding.ObservableField<com.callalin.platform.ui.model.NUIError> ViewModelError, int fieldId) {
        // Same rule as canVerify, but it sets bit 0x2, so only the error group is recomputed.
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
            // Takes a snapshot and resets under the lock, so a change that arrives while the views
            // are being written sets fresh bits and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelCanVerifyGet = false;
        com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountEmailVerificationViewModel viewModel = mViewModel;
        com.callalin.platform.ui.model.NUIError viewModelErrorGet = null;
        java.lang.String viewModelErrorMessage = null;
        androidx.databinding.ObservableField<com.callalin.platform.ui.model.NUIError> viewModelError = null;
        androidx.databinding.ObservableBoolean viewModelCanVerify = null;

        // 0xf covers all four bits; with an empty mask, none of the reads run.
        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd groups canVerify (0x1), the model (0x4) and the full refresh (0x8). For example,
            // with only 0x2 set, 0x2 & 0xd is 0 and canVerify is not re-read.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.canVerify
                    viewModelCanVerify = viewModel.getCanVerify();
                }
                // Runs even when the observable is null, so a listener left from a previous model
                // is dropped; slot 0 then watches the current one.
                updateRegistration(0, viewModelCanVerify);


                // With no model or no observable, the value stays false and the verify button is
                // disabled below.
                if (viewModelCanVerify != null) {
                    // read viewModel.canVerify.get()
                    viewModelCanVerifyGet = viewModelCanVerify.get();
                }
            }
            // 0xe groups error (0x2), the model and the full refresh; a canVerify change alone
            // skips this block.
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.error
                    viewModelError = viewModel.getError();
                }
                // Slot 1 follows the current error observable and is cleared when there is none.
                updateRegistration(1, viewModelError);


                if (viewModelError != null) {
                    // read viewModel.error.get()
                    viewModelErrorGet = viewModelError.get();
                }


                // A null at any step (model, observable or value) leaves the message null, and
                // that null is passed on to setErrorMessage.
                if (viewModelErrorGet != null) {
                    // read viewModel.error.get().message
                    viewModelErrorMessage = viewModelErrorGet.getMessage();
                }
            }
        }
        // Only bit 0x8 installs the watcher, so it is set on a full refresh and not on each model
        // change. It keeps working after a model swap because the callback reads mViewModel when
        // an edit occurs.
        if ((dirtyFlags & 0x8L) != 0) {
            // replace the text watcher stored in the view's tag with the new one
            TextViewBindingAdapter.setTextWatcher(this.codeEditText, null, null, mCallback, null);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Runs whenever the error, the model or a full refresh is dirty, with the message
            // computed above and a fixed true.
            NUIArenaAccountMigrationBindingAdapterKt.setErrorMessage(this.errorTextView, viewModelErrorMessage, true);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Uses the value read above, which is false whenever no canVerify was available.
            this.verifyBtn.setEnabled(viewModelCanVerifyGet);
        }
    }
    // callback impls
    public final void _internalCallbackAfterTextChanged(int sourceId , android.text.Editable callbackArg_0) {
        // viewModel
        com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountEmailVerificationViewModel viewModel = mViewModel;
        // viewModel.getCodeTextChangeListener()
        com.callalin.platform.ui.listener.NUITextViewChangeListener viewModelCodeTextChangeListener = null;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The model is read when the text changes, not when the watcher was set, so edits go to
        // the current model; with no model or no listener, the edit is dropped.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModelCodeTextChangeListener = viewModel.getCodeTextChangeListener();

            if (viewModelCodeTextChangeListener != null) {

                viewModelCodeTextChangeListener.onTextViewChanged(callbackArg_0);
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.canVerify
        flag 1 (0x2L): viewModel.error
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
