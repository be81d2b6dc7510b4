/*
 * Gives typed access to the views of the nxp_login_history_alert_view layout and holds its one
 * bound input, an NXPLoginHistoryAlertType. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or bind with this layout id, so the caller receives the concrete
 * binding that the mapper registers for that layout. The shorter overloads only look up the
 * default binding component and pass it on. The alert type is written through the abstract setter,
 * and the getter returns whatever was stored last.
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
import com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType;

public abstract class NxpLoginHistoryAlertViewBinding extends ViewDataBinding {
  /**
   * The view references are final and assigned once in the constructor, so they stay the same for
   * the life of the binding.
   */
  public final TextView guide;

  public final View line;

  public final TextView tvDesc;

  /**
   * Starts as null and holds the value last passed to setLoginHistoryAlertType; the getter returns
   * it unchanged.
   */
  protected NXPLoginHistoryAlertType mLoginHistoryAlertType;

  public NxpLoginHistoryAlertViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView guide, View line, TextView tvDesc) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guide = guide;
    this.line = line;
    this.tvDesc = tvDesc;
  }

  public abstract void setLoginHistoryAlertType(NXPLoginHistoryAlertType loginHistoryAlertType);

  public NXPLoginHistoryAlertType getLoginHistoryAlertType() {
    return mLoginHistoryAlertType;
  }

  /**
   * Passes the default binding component. With attachToRoot false, root
   * only supplies layout params and the view is not added to it.
   */
  public static NxpLoginHistoryAlertViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, mapper);
  }

  /**
   * No parent is given, so the root view is neither attached nor given layout params from a
   * container.
   */
  public static NxpLoginHistoryAlertViewBinding inflate(LayoutInflater inflater) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, mapper);
  }

  /**
   * Binds to a view already inflated from this layout instead of inflating a new one.
   */
  public static NxpLoginHistoryAlertViewBinding bind(View view) {
    Object mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, mapper);
  }

  @Deprecated
  public static NxpLoginHistoryAlertViewBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<NxpLoginHistoryAlertViewBinding>inflateInternal(inflater, R.layout.nxp_login_history_alert_view, root, attachToRoot, component);
  }

  @Deprecated
  public static NxpLoginHistoryAlertViewBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<NxpLoginHistoryAlertViewBinding>inflateInternal(inflater, R.layout.nxp_login_history_alert_view, null, false, component);
  }

  @Deprecated
  public static NxpLoginHistoryAlertViewBinding bind(View view,
      Object component) {
    // The cast holds only if the view was inflated from nxp_login_history_alert_view, since the
    // mapper picks the binding class by that layout id.
    return (NxpLoginHistoryAlertViewBinding)bind(component, view, R.layout.nxp_login_history_alert_view);
  }
}
