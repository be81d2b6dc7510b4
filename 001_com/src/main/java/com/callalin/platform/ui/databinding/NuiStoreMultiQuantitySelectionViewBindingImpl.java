/*
 * Binds a quantity-selection layout to a view model of observable fields: a header description, a
 * quantity label, cancel and purchase button texts, and a stepper. Field changes and setViewModel
 * set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits and
 * reapplies only the flagged texts. Three numbered callbacks send cancel and purchase clicks to
 * the view model's click listener and stepper changes to its stepper listener, each one looked up
 * when the event fires.
 */
package com.callalin.platform.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.callalin.platform.ui.BR;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.generated.callback.OnClickListener;
import com.callalin.platform.ui.generated.callback.OnStepperValueChangedListener;
import com.callalin.platform.ui.store.ui.view.NUIStepper;
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantitySelectionView;

public class NuiStoreMultiQuantitySelectionViewBindingImpl extends NuiStoreMultiQuantitySelectionViewBinding implements OnClickListener.Listener, OnStepperValueChangedListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout mboundView0;
    /**
     * Source id 2, the cancel button; mCallback13 carries id 3, the purchase button.
     */
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback13;
    /**
     * Source id 1, the stepper, dispatched to _internalCallbackOnStepperValueChanged.
     */
    private final NUIStepper.OnStepperValueChangedListener mCallback11;
    /**
     * Bits 1, 2, 4 and 8 mark the cancel text, quantity label, header and purchase text. Bit 16
     * marks a new view model. Bit 32 marks a full invalidate, which also attaches all three
     * listeners. It is guarded by the lock on this.
     */
    private long mDirtyFlags;

    public NuiStoreMultiQuantitySelectionViewBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 10 slots: slot 0 is the root, slots 1 to 5 are the bound views and slots 6 to 9 come
        // from sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private NuiStoreMultiQuantitySelectionViewBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 4 observable fields can be registered, with local ids 0 to 3 in the same order as dirty
        // bits 1, 2, 4 and 8.
        super(bindingComponent, view, 4, (Flow) bindings[9], (Button) bindings[4], (ConstraintLayout) bindings[6], (TextView) bindings[1], (Flow) bindings[8], (TextView) bindings[2], (View) bindings[7], (NUIStepper) bindings[3], (Button) bindings[5]);
        this.mDirtyFlags = -1;
        this.cancelButton.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.mqSelectionHeaderDescription.setTag((Object) null);
        this.mqSelectionQuantityLabel.setTag((Object) null);
        this.mqSelectionStepper.setTag((Object) null);
        this.purchaseButton.setTag((Object) null);
        setRootTag(view);
        this.mCallback12 = new OnClickListener(this, 2);
        this.mCallback13 = new OnClickListener(this, 3);
        // Only one stepper callback exists, so the stepper handler ignores its id.
        this.mCallback11 = new OnStepperValueChangedListener(this, 1);
        // Overwrites the -1 with 32, so the first pass reads every field and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Every mask in executeBindings includes 0x20, so this single bit refreshes
            // everything.
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((NUIStoreMultiQuantitySelectionView.ViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(NUIStoreMultiQuantitySelectionView.ViewModel viewModel) {
        // Bit 16 makes all four fields be re-read from the new model, but it does not reattach the
        // listeners.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            return onChangeViewModelCancelButtonText((ObservableField) object, fieldId);
        }
        if (localFieldId == 1) {
            return onChangeViewModelQuantityLabel((ObservableField) object, fieldId);
        }
        if (localFieldId == 2) {
            return onChangeViewModelHeaderDescription((ObservableField) object, fieldId);
        }
        if (localFieldId != 3) {
            return false;
        }
        return onChangeViewModelPurchaseButtonText((ObservableField) object, fieldId);
    }

    private boolean onChangeViewModelCancelButtonText(ObservableField<String> field, int fieldId) {
        // Only whole-field notifications (BR._all) set a bit; the three handlers below follow the
        // same rule for bits 2, 4 and 8.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeViewModelQuantityLabel(ObservableField<String> field, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelHeaderDescription(ObservableField<String> field, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelPurchaseButtonText(ObservableField<String> field, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Clearing the flags under the lock lets a change that arrives during this pass schedule
        // the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        NUIStoreMultiQuantitySelectionView.ViewModel viewModel = this.mViewModel;
        String cancelButtonTextValue = null;
        String quantityLabelValue = null;
        String headerDescriptionValue = null;
        String purchaseButtonTextValue = null;
        if ((dirtyFlags & 0x3fL) != 0L) {
            // For example, a quantity label change sets 2. Then 2 & 0x31 is 0, while 2 & 0x32 is
            // nonzero, so only the label is re-read and set. A new view model sets 16, which
            // matches all four masks.
            if ((dirtyFlags & 0x31L) != 0L) {
                ObservableField cancelButtonText = null;
                if (viewModel != null) {
                    cancelButtonText = viewModel.getCancelButtonText();
                }
                // Re-points the listener for local field 0 at the current field object; null drops
                // the previous registration, and the cancel text is then set to null.
                updateRegistration(0, cancelButtonText);
                if (cancelButtonText != null) {
                    cancelButtonTextValue = (String) cancelButtonText.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0L) {
                ObservableField quantityLabel = null;
                if (viewModel != null) {
                    quantityLabel = viewModel.getQuantityLabel();
                }
                updateRegistration(1, quantityLabel);
                if (quantityLabel != null) {
                    quantityLabelValue = (String) quantityLabel.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0L) {
                ObservableField headerDescription = null;
                if (viewModel != null) {
                    headerDescription = viewModel.getHeaderDescription();
                }
                updateRegistration(2, headerDescription);
                if (headerDescription != null) {
                    headerDescriptionValue = (String) headerDescription.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0L) {
                ObservableField purchaseButtonText = null;
                if (viewModel != null) {
                    purchaseButtonText = viewModel.getPurchaseButtonText();
                }
                updateRegistration(3, purchaseButtonText);
                if (purchaseButtonText != null) {
                    purchaseButtonTextValue = (String) purchaseButtonText.get();
                }
            }
        }
        // Attached only on a full invalidate, because the callbacks read the view model when the
        // event fires.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.cancelButton.setOnClickListener(this.mCallback12);
            NUIStepper.setStepperValueChangedListener(this.mqSelectionStepper, this.mCallback11);
            this.purchaseButton.setOnClickListener(this.mCallback13);
        }
        // The values above are applied only to views whose bit is set; the order of these four
        // updates does not matter, since each touches a separate view.
        if ((dirtyFlags & 0x31L) != 0L) {
            TextViewBindingAdapter.setText(this.cancelButton, cancelButtonTextValue);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            TextViewBindingAdapter.setText(this.mqSelectionHeaderDescription, headerDescriptionValue);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            TextViewBindingAdapter.setText(this.mqSelectionQuantityLabel, quantityLabelValue);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            TextViewBindingAdapter.setText(this.purchaseButton, purchaseButtonTextValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        if (sourceId != 2) {
            if (sourceId == 3) {
                NUIStoreMultiQuantitySelectionView.ViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    ObservableField onClickListener = viewModel.getOnClickListener();
                    if (onClickListener != null) {
                        NUIClickListener listener = (NUIClickListener) onClickListener.get();
                        if (listener != null) {
                            listener.onClick(this.purchaseButton);
                        }
                    }
                }
            }
        } else {
            NUIStoreMultiQuantitySelectionView.ViewModel viewModel = this.mViewModel;
            if (viewModel != null) {
                ObservableField onClickListener = viewModel.getOnClickListener();
                if (onClickListener != null) {
                    NUIClickListener listener = (NUIClickListener) onClickListener.get();
                    if (listener != null) {
                        listener.onClick(this.cancelButton);
                    }
                }
            }
        }
    }

    @Override
    public final void _internalCallbackOnStepperValueChanged(int sourceId, NUIStepper stepper) {
        NUIStoreMultiQuantitySelectionView.ViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            ObservableField onStepperValueChangedListener = viewModel.getOnStepperValueChangedListener();
            if (onStepperValueChangedListener != null) {
                NUIStepper.OnStepperValueChangedListener listener = (NUIStepper.OnStepperValueChangedListener) onStepperValueChangedListener.get();
                if (listener != null) {
                    listener.onStepperValueChanged(this.mqSelectionStepper);
                }
            }
        }
    }

    static {
        // These slots follow the root in slot 0 and the bound views in slots 1 to 5.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.mq_selection_dialog, 6);
        sViewsWithIds.put(R.id.mq_selection_separator, 7);
        sViewsWithIds.put(R.id.mq_selection_layout, 8);
        sViewsWithIds.put(R.id.button_layout, 9);
    }
}
