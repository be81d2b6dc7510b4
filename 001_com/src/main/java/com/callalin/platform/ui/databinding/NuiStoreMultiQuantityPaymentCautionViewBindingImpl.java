/*
 * Binds a payment-caution layout to a view model whose fields are observable strings. The layout
 * has header, caution and footer texts plus cancel and purchase buttons. Changes arrive through
 * setViewModel or through observable-field callbacks, and each one sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits, and re-reads and applies
 * only the texts whose own bit, the new-view-model bit or the full-invalidate bit is set. Both
 * button clicks pass through numbered callbacks to the single click listener held by the view
 * model, which receives the button that was clicked.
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
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantityPaymentCautionView;

public class NuiStoreMultiQuantityPaymentCautionViewBindingImpl extends NuiStoreMultiQuantityPaymentCautionViewBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds views that have ids but no binding expressions; the static block maps them to slots 6
     * to 8 of the array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * The root layout in slot 0, kept only so that its tag can be cleared in the constructor.
     */
    private final ConstraintLayout mboundView0;
    /**
     * Carries source id 1, the cancel button, into _internalCallbackOnClick; mCallback18 carries
     * id 2, the purchase button.
     */
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Bits 1, 2, 4, 8 and 16 mark the caution description, cancel text, footer, header and
     * purchase text. Bit 32 marks a new view model. Bit 64 marks a full invalidate, which also
     * attaches the click listeners. It is read and written only while holding the lock on this.
     */
    private long mDirtyFlags;

    public NuiStoreMultiQuantityPaymentCautionViewBindingImpl(DataBindingComponent bindingComponent, View view) {
        // 9 is the size of the bindings array: slot 0 is the root, slots 1 to 5 are the bound
        // views and slots 6 to 8 come from sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private NuiStoreMultiQuantityPaymentCautionViewBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 5 is the number of observable fields that can be registered, matching local field ids 0
        // to 4 in onFieldChange.
        super(bindingComponent, view, 5, (Flow) bindings[8], (Button) bindings[4], (TextView) bindings[2], (ConstraintLayout) bindings[6], (TextView) bindings[3], (TextView) bindings[1], (View) bindings[7], (Button) bindings[5]);
        this.mDirtyFlags = -1;
        // Bound views had their tags only so that mapBindings could find them; the tags are reset
        // to null here.
        this.cancelButton.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        constraintLayout.setTag((Object) null);
        this.mqCautionDescription.setTag((Object) null);
        this.mqCautionFooterDescription.setTag((Object) null);
        this.mqCautionHeaderDescription.setTag((Object) null);
        this.purchaseButton.setTag((Object) null);
        // Ties this binding to the root view so that ViewDataBinding can find it from that view
        // later.
        setRootTag(view);
        // The numbers given here are the source ids that _internalCallbackOnClick branches on.
        this.mCallback17 = new OnClickListener(this, 1);
        this.mCallback18 = new OnClickListener(this, 2);
        // Replaces the -1 with 64, so the first executeBindings reads every field and attaches
        // both listeners.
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
            this.mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) {
            return false;
        }
        setViewModel((NUIStoreMultiQuantityPaymentCautionView.ViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(NUIStoreMultiQuantityPaymentCautionView.ViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCautionDescription((ObservableField) object, fieldId);
            case 1:
                return onChangeViewModelCancelButtonText((ObservableField) object, fieldId);
            case 2:
                return onChangeViewModelFooterDescription((ObservableField) object, fieldId);
            case 3:
                return onChangeViewModelHeaderDescription((ObservableField) object, fieldId);
            case 4:
                return onChangeViewModelPurchaseButtonText((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only whole-field notifications (BR._all, which ObservableField.set sends) mark the field
     * dirty; any other id returns false and causes no rebind.
     */
    private boolean onChangeViewModelCautionDescription(ObservableField<String> field, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Same rule as above, marking bit 2 for the cancel button text.
     */
    private boolean onChangeViewModelCancelButtonText(ObservableField<String> field, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeViewModelFooterDescription(ObservableField<String> field, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeViewModelHeaderDescription(ObservableField<String> field, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Same rule, marking bit 16 for the purchase button text.
     */
    private boolean onChangeViewModelPurchaseButtonText(ObservableField<String> field, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags under the lock means a change that arrives while views are
        // being updated sets a fresh bit and gets its own pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        NUIStoreMultiQuantityPaymentCautionView.ViewModel viewModel = this.mViewModel;
        String cautionDescriptionValue = null;
        String cancelButtonTextValue = null;
        String footerDescriptionValue = null;
        String headerDescriptionValue = null;
        String purchaseButtonTextValue = null;
        // 0x7f covers all seven bits, so the view model is consulted only when at least one text
        // could need refreshing.
        if ((dirtyFlags & 0x7fL) != 0L) {
            // For example, a footer change sets 4. Then 4 & 0x61 is 0, so this block is skipped,
            // while 4 & 0x64 is nonzero, so only the footer is re-read. A new view model sets 32,
            // which matches every field mask.
            if ((dirtyFlags & 0x61L) != 0L) {
                ObservableField cautionDescription = null;
                if (viewModel != null) {
                    cautionDescription = viewModel.getCautionDescription();
                }
                // Moves the change listener for local field 0 onto the current field object. With
                // a null model or a null field, the old registration is dropped and the text is
                // later set to null.
                updateRegistration(0, cautionDescription);
                if (cautionDescription != null) {
                    cautionDescriptionValue = (String) cautionDescription.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                ObservableField cancelButtonText = null;
                if (viewModel != null) {
                    cancelButtonText = viewModel.getCancelButtonText();
                }
                updateRegistration(1, cancelButtonText);
                if (cancelButtonText != null) {
                    cancelButtonTextValue = (String) cancelButtonText.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0L) {
                ObservableField footerDescription = null;
                if (viewModel != null) {
                    footerDescription = viewModel.getFooterDescription();
                }
                updateRegistration(2, footerDescription);
                if (footerDescription != null) {
                    footerDescriptionValue = (String) footerDescription.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0L) {
                ObservableField headerDescription = null;
                if (viewModel != null) {
                    headerDescription = viewModel.getHeaderDescription();
                }
                updateRegistration(3, headerDescription);
                if (headerDescription != null) {
                    headerDescriptionValue = (String) headerDescription.get();
                }
            }
            if ((dirtyFlags & 0x70L) != 0L) {
                ObservableField purchaseButtonText = null;
                if (viewModel != null) {
                    purchaseButtonText = viewModel.getPurchaseButtonText();
                }
                updateRegistration(4, purchaseButtonText);
                if (purchaseButtonText != null) {
                    purchaseButtonTextValue = (String) purchaseButtonText.get();
                }
            }
        }
        // Listeners are attached only on a full invalidate, because they look up the view model
        // when a click happens rather than when bindings run.
        if ((dirtyFlags & 0x40L) != 0L) {
            this.cancelButton.setOnClickListener(this.mCallback17);
            this.purchaseButton.setOnClickListener(this.mCallback18);
        }
        // Only flagged views receive text; the values for unflagged views stay null here but are
        // never applied.
        if ((dirtyFlags & 0x62L) != 0L) {
            TextViewBindingAdapter.setText(this.cancelButton, cancelButtonTextValue);
        }
        if ((dirtyFlags & 0x61L) != 0L) {
            TextViewBindingAdapter.setText(this.mqCautionDescription, cautionDescriptionValue);
        }
        if ((dirtyFlags & 0x64L) != 0L) {
            TextViewBindingAdapter.setText(this.mqCautionFooterDescription, footerDescriptionValue);
        }
        if ((dirtyFlags & 0x68L) != 0L) {
            TextViewBindingAdapter.setText(this.mqCautionHeaderDescription, headerDescriptionValue);
        }
        if ((dirtyFlags & 0x70L) != 0L) {
            TextViewBindingAdapter.setText(this.purchaseButton, purchaseButtonTextValue);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        if (sourceId != 1) {
            if (sourceId == 2) {
                NUIStoreMultiQuantityPaymentCautionView.ViewModel viewModel = this.mViewModel;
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
            NUIStoreMultiQuantityPaymentCautionView.ViewModel viewModel = this.mViewModel;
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

    static {
        // These slots follow the root in slot 0 and the bound views in slots 1 to 5.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.mq_caution_dialog, 6);
        sViewsWithIds.put(R.id.mq_caution_separator, 7);
        sViewsWithIds.put(R.id.button_layout, 8);
    }
}
