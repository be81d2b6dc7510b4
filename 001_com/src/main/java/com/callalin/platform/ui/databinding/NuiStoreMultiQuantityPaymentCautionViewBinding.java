/*
 * Holds the views of the store multi-quantity payment caution dialog: header, body and footer
 * description texts, a separator, a Flow that lays out the buttons, and cancel and purchase
 * buttons, all inside a ConstraintLayout dialog container. It also keeps a
 * NUIStoreMultiQuantityPaymentCautionView.ViewModel, which getViewModel reads back and which the
 * concrete subclass sets through setViewModel. The static factories inflate or bind
 * R.layout.nui_store_multi_quantity_payment_caution_view through ViewDataBinding and use the
 * default binding component when none is given.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.store.ui.view.NUIStoreMultiQuantityPaymentCautionView;

public abstract class NuiStoreMultiQuantityPaymentCautionViewBinding extends ViewDataBinding {
  @NonNull
  public final Flow buttonLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView mqCautionDescription;

  @NonNull
  public final ConstraintLayout mqCautionDialog;

  @NonNull
  public final TextView mqCautionFooterDescription;

  @NonNull
  public final TextView mqCautionHeaderDescription;

  @NonNull
  public final View mqCautionSeparator;

  @NonNull
  public final Button purchaseButton;

  /**
   * Holds the view model the subclass stores in setViewModel; it is null until a subclass assigns
   * it.
   */
  protected NUIStoreMultiQuantityPaymentCautionView.ViewModel mViewModel;

  /**
   * Eight views arrive in a fixed order, and three of them are TextViews and two are Buttons, so a
   * subclass that swaps same-typed arguments still compiles but wires the wrong fields, for
   * example putting purchaseButton in place of cancelButton.
   */
  public NuiStoreMultiQuantityPaymentCautionViewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Flow buttonLayout, Button cancelButton, TextView mqCautionDescription,
      ConstraintLayout mqCautionDialog, TextView mqCautionFooterDescription,
      TextView mqCautionHeaderDescription, View mqCautionSeparator, Button purchaseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.cancelButton = cancelButton;
    this.mqCautionDescription = mqCautionDescription;
    this.mqCautionDialog = mqCautionDialog;
    this.mqCautionFooterDescription = mqCautionFooterDescription;
    this.mqCautionHeaderDescription = mqCautionHeaderDescription;
    this.mqCautionSeparator = mqCautionSeparator;
    this.purchaseButton = purchaseButton;
  }

  @NonNull
  public static NuiStoreMultiQuantityPaymentCautionViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiStoreMultiQuantityPaymentCautionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Leaves parent and attachment as given and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NuiStoreMultiQuantityPaymentCautionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal returns the concrete subclass for this layout, typed here as the abstract
    // binding.
    return ViewDataBinding.<NuiStoreMultiQuantityPaymentCautionViewBinding>inflateInternal(inflater, R.layout.nui_store_multi_quantity_payment_caution_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiStoreMultiQuantityPaymentCautionViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<NuiStoreMultiQuantityPaymentCautionViewBinding>inflateInternal(inflater, R.layout.nui_store_multi_quantity_payment_caution_view, null, false, component);
  }

  @NonNull
  public static NuiStoreMultiQuantityPaymentCautionViewBinding bind(@NonNull View view) {
    // Binds an existing view of this layout with the default component instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NuiStoreMultiQuantityPaymentCautionViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind checks the view against this layout id; the cast narrows its result to
    // this type.
    return (NuiStoreMultiQuantityPaymentCautionViewBinding) ViewDataBinding.bind(component, view, R.layout.nui_store_multi_quantity_payment_caution_view);
  }

  /**
   * Get the view model.
   */
  @Nullable
  public NUIStoreMultiQuantityPaymentCautionView.ViewModel getViewModel() {
    // Returns the stored view model as it stands, which is null if setViewModel has not stored
    // one.
    return mViewModel;
  }

  /**
   * Set the view model.
   */
  public abstract void setViewModel(@Nullable NUIStoreMultiQuantityPaymentCautionView.ViewModel viewModel);
}
