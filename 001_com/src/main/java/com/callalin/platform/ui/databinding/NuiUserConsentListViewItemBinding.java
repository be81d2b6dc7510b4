/*
 * Declares the view handle and variable holders for one row of the consent list. A row exposes
 * three constraint containers, a Switch and three TextViews, plus five bound variables: switch
 * enablement, link title, click listener, agreement state and consent info. The setters are
 * abstract, and the implementation records each value, marks it dirty and schedules a rebind. The
 * getters read the protected fields directly, so they return the latest value set even before the
 * views show it. The static inflate and bind overloads all resolve the row layout through
 * ViewDataBinding.
 */
package com.callalin.platform.ui.databinding;

import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.board.NUIUserConsentListDialog;

public abstract class NuiUserConsentListViewItemBinding extends ViewDataBinding {

  public final ConstraintLayout groupView;

  public final ConstraintLayout mainView;

  public final ConstraintLayout subTitleView;

  public final Switch switchUserAgreement;

  public final TextView tvDescription;

  public final TextView tvExternalLink;

  public final TextView tvSubTitle;

  /**
   * Controls whether the switch accepts input, independent of its checked state.
   */
  protected boolean mIsSwitchEnabled;

  /**
   * Styled text shown in the external link view, where spans are kept.
   */
  protected Spanned mLinkTitle;

  /**
   * A single listener that receives clicks from both the switch and the external link, so it must
   * tell them apart by the view it is given.
   */
  protected View.OnClickListener mOnClickListener;

  /**
   * The checked state the switch is driven to at the next bind.
   */
  protected boolean mIsUserAgreement;

  /**
   * Supplies the subtitle and description text, and when it is null those texts are bound as null.
   */
  protected NUIUserConsentListDialog.UserConsentInfo mUserConsentInfo;

  public NuiUserConsentListViewItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout groupView, ConstraintLayout mainView,
      ConstraintLayout subTitleView, Switch switchUserAgreement, TextView tvDescription,
      TextView tvExternalLink, TextView tvSubTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupView = groupView;
    this.mainView = mainView;
    this.subTitleView = subTitleView;
    this.switchUserAgreement = switchUserAgreement;
    this.tvDescription = tvDescription;
    this.tvExternalLink = tvExternalLink;
    this.tvSubTitle = tvSubTitle;
  }

  /**
   * Calling a setter does not touch the views right away, because the new value is applied at the
   * next executeBindings.
   */
  public abstract void setIsSwitchEnabled(boolean isSwitchEnabled);

  public abstract void setLinkTitle(@Nullable Spanned linkTitle);

  public abstract void setOnClickListener(@Nullable View.OnClickListener onClickListener);

  public abstract void setIsUserAgreement(boolean isUserAgreement);

  public abstract void setUserConsentInfo(@Nullable
      NUIUserConsentListDialog.UserConsentInfo userConsentInfo);

  public boolean getIsSwitchEnabled() {
    return mIsSwitchEnabled;
  }

  public Spanned getLinkTitle() {
    return mLinkTitle;
  }

  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public boolean getIsUserAgreement() {
    return mIsUserAgreement;
  }

  /**
   * May return null when no consent info has been set.
   */
  public NUIUserConsentListDialog.UserConsentInfo getUserConsentInfo() {
    return mUserConsentInfo;
  }

  @NonNull
  public static NuiUserConsentListViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null selects the component overload, so the row is inflated without a parent.
    return inflate(inflater, null);
  }

  @NonNull
  public static NuiUserConsentListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For RecyclerView rows, pass the parent with attachToRoot false so the row layout params are
    // resolved without adding the row.
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_user_consent_list_view_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiUserConsentListViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.nui_user_consent_list_view_item, null, false, component);
  }

  /**
   * Expects a view inflated from the row layout, as the cast in the component overload depends on
   * it.
   */
  public static NuiUserConsentListViewItemBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NuiUserConsentListViewItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (NuiUserConsentListViewItemBinding)bind(component, view, R.layout.nui_user_consent_list_view_item);
  }
}
