/*
 * Exposes the views of the nxp_login_history_footer_row layout: a footer container, a bottom
 * description text and a text view for account email information. It also holds four bound inputs:
 * an observable email flag, a plain no-data flag, a click listener and an observable orientation.
 * The static inflate and bind methods pass the layout id to ViewDataBinding, and the shorter
 * overloads add the default binding component. Each input is written through an abstract setter
 * that a subclass implements, and each getter returns the stored field unchanged.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NxpLoginHistoryFooterRowBinding extends ViewDataBinding {
  public final ConstraintLayout clFooter;

  public final TextView tvBottomDescription;

  public final TextView tvShowAccountEmailInfo;

  /**
   * This field and mOrientation are observables, so their content can change after they are set
   * without another setter call.
   */
  protected ObservableBoolean mIsEmailShown;

  /**
   * This is a primitive field, so it reads false until setIsNoData stores a value.
   */
  protected boolean mIsNoData;

  /**
   * This is null until a listener is set, and the getter then returns null.
   */
  protected View.OnClickListener mOnClickShowAccountEmailInfo;

  /**
   * It has the same type as the data row's orientation input, so one ObservableInt instance can be
   * given to both bindings.
   */
  protected ObservableInt mOrientation;

  public NxpLoginHistoryFooterRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clFooter, TextView tvBottomDescription,
      TextView tvShowAccountEmailInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clFooter = clFooter;
    this.tvBottomDescription = tvBottomDescription;
    this.tvShowAccountEmailInfo = tvShowAccountEmailInfo;
  }

  public abstract void setIsEmailShown(ObservableBoolean isEmailShown);

  public ObservableBoolean getIsEmailShown() {
    return mIsEmailShown;
  }

  public abstract void setIsNoData(boolean isNoData);

  public boolean getIsNoData() {
    return mIsNoData;
  }

  public abstract void setOnClickShowAccountEmailInfo(
      View.OnClickListener onClickShowAccountEmailInfo);

  public View.OnClickListener getOnClickShowAccountEmailInfo() {
    return mOnClickShowAccountEmailInfo;
  }

  public abstract void setOrientation(ObservableInt orientation);

  public ObservableInt getOrientation() {
    return mOrientation;
  }

  /**
   * Passes the default binding component. With attachToRoot false, root only supplies layout params.
   */
  public static NxpLoginHistoryFooterRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, mapper);
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no container layout params.
   */
  public static NxpLoginHistoryFooterRowBinding inflate(LayoutInflater inflater) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, mapper);
  }

  /**
   * Binds to a view already inflated from this layout instead of inflating a new one.
   */
  public static NxpLoginHistoryFooterRowBinding bind(View view) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, mapper);
  }

  @Deprecated
  public static NxpLoginHistoryFooterRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<NxpLoginHistoryFooterRowBinding>inflateInternal(inflater, R.layout.nxp_login_history_footer_row, root, attachToRoot, component);
  }

  @Deprecated
  public static NxpLoginHistoryFooterRowBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<NxpLoginHistoryFooterRowBinding>inflateInternal(inflater, R.layout.nxp_login_history_footer_row, null, false, component);
  }

  @Deprecated
  public static NxpLoginHistoryFooterRowBinding bind(View view,
      Object component) {
    // The cast holds only for a view inflated from nxp_login_history_footer_row, because the
    // mapper picks the binding class by that layout id.
    return (NxpLoginHistoryFooterRowBinding)bind(component, view, R.layout.nxp_login_history_footer_row);
  }
}
