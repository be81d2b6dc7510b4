/*
 * Gives typed access to the single text view of the nxp_login_history_empty_row layout, which
 * declares no bound variables. The static methods inflate or bind this layout through
 * ViewDataBinding. Unlike the other row bindings, the shorter overloads pass a null component
 * instead of the default one.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NxpLoginHistoryEmptyRowBinding extends ViewDataBinding {
  public final TextView tvNoData;

  public NxpLoginHistoryEmptyRowBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvNoData) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvNoData = tvNoData;
  }

  /**
   * With a null component, no custom DataBindingComponent is supplied; the concrete binding is
   * still chosen by the layout id.
   */
  public static NxpLoginHistoryEmptyRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * No parent is given, so the root is not attached and gets no container layout params.
   */
  public static NxpLoginHistoryEmptyRowBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  public static NxpLoginHistoryEmptyRowBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NxpLoginHistoryEmptyRowBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<NxpLoginHistoryEmptyRowBinding>inflateInternal(inflater, R.layout.nxp_login_history_empty_row, root, attachToRoot, component);
  }

  @Deprecated
  public static NxpLoginHistoryEmptyRowBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<NxpLoginHistoryEmptyRowBinding>inflateInternal(inflater, R.layout.nxp_login_history_empty_row, null, false, component);
  }

  @Deprecated
  public static NxpLoginHistoryEmptyRowBinding bind(View view,
      Object component) {
    // The cast holds only for a view inflated from nxp_login_history_empty_row.
    return (NxpLoginHistoryEmptyRowBinding)bind(component, view, R.layout.nxp_login_history_empty_row);
  }
}
