/*
 * Declares typed references for the open API policy layout: a Switch, a LinearLayout box, a label,
 * a NUIProgressBar, a nested divider view binding and a nested top-app-bar data binding. The
 * abstract class only stores them. The inflate overloads route to ViewDataBinding.inflateInternal
 * and the bind overloads to ViewDataBinding.bind with this layout's id, and the library returns
 * the concrete subclass that fills the fields.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIProgressBar;

public abstract class NuiNexonOpenApiPolicyBinding extends ViewDataBinding {
  @NonNull
  public final Switch agreeSwitch;

  @NonNull
  public final LinearLayout box;

  @NonNull
  public final NuiHorizontalDividerBinding divider;

  @NonNull
  public final TextView label;

  @NonNull
  public final NUIProgressBar progressBar;

  @NonNull
  public final NuiTopAppBarDataBinding topAppBar;

  /**
   * topAppBar is itself a ViewDataBinding, which the subclass keeps in step with this one. divider
   * is a plain view binding that the subclass passes as null if its view was not found.
   */
  public NuiNexonOpenApiPolicyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Switch agreeSwitch, LinearLayout box, NuiHorizontalDividerBinding divider,
      TextView label, NUIProgressBar progressBar, NuiTopAppBarDataBinding topAppBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeSwitch = agreeSwitch;
    this.box = box;
    this.divider = divider;
    this.label = label;
    this.progressBar = progressBar;
    this.topAppBar = topAppBar;
  }

  @NonNull
  public static NuiNexonOpenApiPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Here null resolves to the (inflater, Object) overload: no parent, not attached, no
    // component.
    return inflate(inflater, null);
  }

  @NonNull
  public static NuiNexonOpenApiPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  @Deprecated
  public static NuiNexonOpenApiPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflating through the library lets it pick the concrete class registered for this layout id.
    return ViewDataBinding.<NuiNexonOpenApiPolicyBinding>inflateInternal(inflater, R.layout.nui_nexon_open_api_policy, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiNexonOpenApiPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiNexonOpenApiPolicyBinding>inflateInternal(inflater, R.layout.nui_nexon_open_api_policy, null, false, component);
  }

  public static NuiNexonOpenApiPolicyBinding bind(@NonNull View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NuiNexonOpenApiPolicyBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; the cast relies on the layout id mapping to this class.
    return (NuiNexonOpenApiPolicyBinding)bind(component, view, R.layout.nui_nexon_open_api_policy);
  }
}
