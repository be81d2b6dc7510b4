/*
 * Declares the typed handle for the consent popup layout: a title, contents text inside a scroll
 * view, a container, and positive and negative buttons. It also holds two bound variables, a click
 * listener of type NUIClickListener and the result set of a consent popup network response. The
 * setters are abstract, while the getters return the stored values, which may be null until they
 * are set. The static inflate and bind overloads all resolve the popup layout through
 * ViewDataBinding, and overloads without a component pass null.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

public abstract class NuiUserConsentViewBinding extends ViewDataBinding {

  public final Button btnNegative;

  public final Button btnPositive;

  public final ConstraintLayout contentView;

  public final ConstraintLayout mainView;

  public final ScrollView scrollViewContents;

  /**
   * Placed inside scrollViewContents, so long consent text scrolls instead of pushing the buttons
   * off screen.
   */
  public final TextView tvContents;

  public final TextView tvTitle;

  /**
   * A single listener shared by the popup's buttons, kept in the NUIClickListener type rather than
   * View.OnClickListener.
   */
  protected NUIClickListener mOnClickListener;

  /**
   * The data shown in the popup, taken from the consent popup response, and null when nothing has
   * been set.
   */
  protected NXPGetConsentPopupResponse.ResultSet mConsentPopupResultSet;

  public NuiUserConsentViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnNegative, Button btnPositive, ConstraintLayout contentView,
      ConstraintLayout mainView, ScrollView scrollViewContents, TextView tvContents,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.contentView = contentView;
    this.mainView = mainView;
    this.scrollViewContents = scrollViewContents;
    this.tvContents = tvContents;
    this.tvTitle = tvTitle;
  }

  /**
   * Calling either setter only stores the value and schedules a rebind, so the views change at the
   * next executeBindings.
   */
  public abstract void setOnClickListener(@Nullable NUIClickListener onClickListener);

  public abstract void setConsentPopupResultSet(@Nullable
      NXPGetConsentPopupResponse.ResultSet consentPopupResultSet);

  @Nullable
  public NUIClickListener getOnClickListener() {
    return mOnClickListener;
  }

  @Nullable
  public NXPGetConsentPopupResponse.ResultSet getConsentPopupResultSet() {
    return mConsentPopupResultSet;
  }

  @NonNull
  public static NuiUserConsentViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null selects the component overload, so the popup is inflated detached with no
    // parent.
    return inflate(inflater, null);
  }

  @NonNull
  public static NuiUserConsentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_user_consent_view, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_user_consent_view, null, false, component);
  }

  /**
   * Expects a view inflated from the popup layout, because the component overload casts the result
   * to this type.
   */
  public static NuiUserConsentViewBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NuiUserConsentViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiUserConsentViewBinding)bind(component, view, R.layout.nui_user_consent_view);
  }
}
