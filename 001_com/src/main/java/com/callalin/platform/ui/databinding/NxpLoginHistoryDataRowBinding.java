/*
 * Exposes the views of the nxp_login_history_data_row layout: a LinearLayout, a GridLayout, a date
 * text and an email text. It also holds three bound inputs: an observable email flag, one
 * NXPToyLoginHistory entry and an observable orientation. Callers inflate or bind through the
 * static methods, which pass the layout id to ViewDataBinding so the mapper returns the concrete
 * subclass. Callers then supply the inputs through the abstract setters. Each getter returns its
 * stored field as is, and each field is null until its setter stores a value.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.gridlayout.widget.GridLayout;

import com.callalin.platform.ui.R;

import kr.co.callalin.npaccount.auth.result.model.NXPToyLoginHistory;

public abstract class NxpLoginHistoryDataRowBinding extends ViewDataBinding {
  /**
   * Final view references are set once by the constructor from views the subclass has already
   * mapped from the layout.
   */
  public final GridLayout glMemTypes;

  public final LinearLayout llDataInfo;

  public final TextView tvDate;

  public final TextView tvEmail;

  /**
   * This field and mOrientation are observables. The subclass registers them, so a later set() on
   * the same object triggers a rebind without calling the setter again.
   */
  protected ObservableBoolean mIsEmailShown;

  /**
   * This is a plain object, so changes inside it are not observed; the row refreshes only when
   * setLoginHistory is called again.
   */
  protected NXPToyLoginHistory mLoginHistory;

  protected ObservableInt mOrientation;

  public NxpLoginHistoryDataRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridLayout glMemTypes, LinearLayout llDataInfo, TextView tvDate, TextView tvEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.glMemTypes = glMemTypes;
    this.llDataInfo = llDataInfo;
    this.tvDate = tvDate;
    this.tvEmail = tvEmail;
  }

  public abstract void setIsEmailShown(ObservableBoolean isEmailShown);

  public ObservableBoolean getIsEmailShown() {
    return mIsEmailShown;
  }

  public abstract void setLoginHistory(NXPToyLoginHistory loginHistory);

  public NXPToyLoginHistory getLoginHistory() {
    return mLoginHistory;
  }

  public abstract void setOrientation(ObservableInt orientation);

  public ObservableInt getOrientation() {
    return mOrientation;
  }

  /**
   * Passes the default binding component. With attachToRoot false, root only supplies layout params.
   */
  public static NxpLoginHistoryDataRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, mapper);
  }

  /**
   * Inflates with no parent, so the result is not attached and gets no container layout params.
   */
  public static NxpLoginHistoryDataRowBinding inflate(LayoutInflater inflater) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, mapper);
  }

  /**
   * Binds to a view already inflated from this layout instead of inflating a new one.
   */
  public static NxpLoginHistoryDataRowBinding bind(View view) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, mapper);
  }

  @Deprecated
  public static NxpLoginHistoryDataRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<NxpLoginHistoryDataRowBinding>inflateInternal(inflater, R.layout.nxp_login_history_data_row, root, attachToRoot, component);
  }

  @Deprecated
  public static NxpLoginHistoryDataRowBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<NxpLoginHistoryDataRowBinding>inflateInternal(inflater, R.layout.nxp_login_history_data_row, null, false, component);
  }

  @Deprecated
  public static NxpLoginHistoryDataRowBinding bind(View view,
      Object component) {
    // The cast holds only for a view inflated from nxp_login_history_data_row, because the mapper
    // picks the binding class by that layout id.
    return (NxpLoginHistoryDataRowBinding)bind(component, view, R.layout.nxp_login_history_data_row);
  }
}
