/*
 * Declares the data-binding holder for the account email verification screen and the view model
 * the layout reads. The views are the code input and its container, description and error texts,
 * verify and resend buttons, and a cancel text. The class is abstract; setViewModel is left to the
 * concrete binding, which stores the model in mViewModel and schedules a rebind. The
 * non-deprecated factories fetch DataBindingUtil's default component and forward to the overloads
 * that take it explicitly. Those overloads inflate or bind the
 * nui_arena_account_email_verification_view layout through ViewDataBinding.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.migration.arena.viewmodel.NUIArenaAccountEmailVerificationViewModel;

public abstract class NuiArenaAccountEmailVerificationViewBinding extends ViewDataBinding {

  public final TextView cancelClickableTextView;

  public final EditText codeEditText;

  public final ConstraintLayout codeLayout;

  public final TextView descriptionTextView;

  public final TextView errorTextView;

  public final Button resendBtn;

  public final Button verifyBtn;

  /**
   * Last model given to setViewModel, null until one is set; bound values and text callbacks read
   * it through this field.
   */
  protected NUIArenaAccountEmailVerificationViewModel mViewModel;

  public NuiArenaAccountEmailVerificationViewBinding(final Object _bindingComponent,
      final View _root, final int _localFieldCount, final TextView cancelClickableTextView,
      final EditText codeEditText, final ConstraintLayout codeLayout,
      final TextView descriptionTextView, final TextView errorTextView, final Button resendBtn,
      final Button verifyBtn) {
    // _localFieldCount tells the base class how many observable slots it may track for this
    // layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelClickableTextView = cancelClickableTextView;
    this.codeEditText = codeEditText;
    this.codeLayout = codeLayout;
    this.descriptionTextView = descriptionTextView;
    this.errorTextView = errorTextView;
    this.resendBtn = resendBtn;
    this.verifyBtn = verifyBtn;
  }

  public abstract void setViewModel(NUIArenaAccountEmailVerificationViewModel viewModel);

  /**
   * May return null if no model has been set yet.
   */
  public NUIArenaAccountEmailVerificationViewModel getViewModel() {
    return mViewModel;
  }

  public static NuiArenaAccountEmailVerificationViewBinding inflate(
      final LayoutInflater inflater, final ViewGroup root,
      final boolean attachToRoot) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    // Passes the default binding component to the component-taking overload.
    return inflate(inflater, root, attachToRoot, mapper);
  }

  public static NuiArenaAccountEmailVerificationViewBinding inflate(
      final LayoutInflater inflater) {
    // Inflates with no parent and without attaching, using the default component.
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, mapper);
  }

  /**
   * Binds an already-inflated view of this layout using the default component.
   */
  public static NuiArenaAccountEmailVerificationViewBinding bind(final View view) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, mapper);
  }

  @Deprecated
  public static NuiArenaAccountEmailVerificationViewBinding inflate(
      final LayoutInflater inflater, final ViewGroup root,
      final boolean attachToRoot, final Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_arena_account_email_verification_view, root, attachToRoot, component);
  }

  @Deprecated
  public static NuiArenaAccountEmailVerificationViewBinding inflate(
      final LayoutInflater inflater, final Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_arena_account_email_verification_view, null, false, component);
  }

  @Deprecated
  public static NuiArenaAccountEmailVerificationViewBinding bind(final View view,
      final Object component) {
    // The cast relies on ViewDataBinding.bind choosing the binding class by the layout id passed,
    // so the view must come from this layout.
    return (NuiArenaAccountEmailVerificationViewBinding)ViewDataBinding.bind(component, view, R.layout.nui_arena_account_email_verification_view);
  }
}
