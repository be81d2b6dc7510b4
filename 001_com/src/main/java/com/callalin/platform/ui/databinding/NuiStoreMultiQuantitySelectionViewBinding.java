/*
 * Declares the view references and the view-model holder for a quantity-selection layout, along
 * with static factories that inflate or bind it. A concrete subclass supplies setViewModel and the
 * logic that fills the views. Each factory ends in a ViewDataBinding call for
 * nui_store_multi_quantity_selection_view and casts the result to this type.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.store.ui.view.NUIStepper;
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantitySelectionView;

public abstract class NuiStoreMultiQuantitySelectionViewBinding extends ViewDataBinding {

    /**
     * These view fields are set once by the subclass constructor from the mapped bindings array
     * and are final.
     */
    public final Flow buttonLayout;
    public final Button cancelButton;

    public final ConstraintLayout mqSelectionDialog;

    public final TextView mqSelectionHeaderDescription;

    public final Flow mqSelectionLayout;

    public final TextView mqSelectionQuantityLabel;

    public final View mqSelectionSeparator;

    public final NUIStepper mqSelectionStepper;

    public final Button purchaseButton;
    /**
     * Written by the subclass's setViewModel; getViewModel returns null until that has been
     * called.
     */
    protected NUIStoreMultiQuantitySelectionView.ViewModel mViewModel;

    /**
     * localFieldCount tells ViewDataBinding how many observable fields the subclass can register.
     */
    public NuiStoreMultiQuantitySelectionViewBinding(Object bindingComponent, View view, int localFieldCount, Flow buttonLayout, Button cancelButton, ConstraintLayout mqSelectionDialog, TextView mqSelectionHeaderDescription, Flow mqSelectionLayout, TextView mqSelectionQuantityLabel, View mqSelectionSeparator, NUIStepper mqSelectionStepper, Button purchaseButton) {
        super(bindingComponent, view, localFieldCount);
        this.buttonLayout = buttonLayout;
        this.cancelButton = cancelButton;
        this.mqSelectionDialog = mqSelectionDialog;
        this.mqSelectionHeaderDescription = mqSelectionHeaderDescription;
        this.mqSelectionLayout = mqSelectionLayout;
        this.mqSelectionQuantityLabel = mqSelectionQuantityLabel;
        this.mqSelectionSeparator = mqSelectionSeparator;
        this.mqSelectionStepper = mqSelectionStepper;
        this.purchaseButton = purchaseButton;
    }

    /**
     * With attachToParent true, the inflated root is added to viewGroup; with false, viewGroup
     * only supplies the layout parameters.
     */
    public static NuiStoreMultiQuantitySelectionViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The component is handed to inflateInternal as the binding component. The non-deprecated
     * overload passes the default component.
     */
    @Deprecated
    public static NuiStoreMultiQuantitySelectionViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        return (NuiStoreMultiQuantitySelectionViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_store_multi_quantity_selection_view, viewGroup, attachToParent, component);
    }

    /**
     * Inflates with no parent and no attach, so the root gets no layout parameters from a
     * container.
     */
    public static NuiStoreMultiQuantitySelectionViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NuiStoreMultiQuantitySelectionViewBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (NuiStoreMultiQuantitySelectionViewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.nui_store_multi_quantity_selection_view, null, false, component);
    }

    /**
     * The view must be the root of this layout; the binding found or created for it is cast to
     * this class.
     */
    public static NuiStoreMultiQuantitySelectionViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NuiStoreMultiQuantitySelectionViewBinding bind(View view, Object component) {
        return (NuiStoreMultiQuantitySelectionViewBinding) ViewDataBinding.bind(component, view, R.layout.nui_store_multi_quantity_selection_view);
    }

    public NUIStoreMultiQuantitySelectionView.ViewModel getViewModel() {
        return this.mViewModel;
    }

    /**
     * The implementation stores the model, marks it dirty and requests a rebind.
     */
    public abstract void setViewModel(NUIStoreMultiQuantitySelectionView.ViewModel viewModel);
}
