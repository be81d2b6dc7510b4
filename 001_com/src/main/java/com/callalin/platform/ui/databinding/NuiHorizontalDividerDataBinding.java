/*
 * Provides the data binding entry points for the divider layout. Each overload either takes a
 * binding component or fetches the default one from DataBindingUtil, then hands off to
 * ViewDataBinding to inflate or bind the layout by its id. The concrete instance comes back from
 * the data binding library's mapping for that layout id and is returned under this abstract type.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NuiHorizontalDividerDataBinding extends ViewDataBinding {
  /**
   * Passes the component, root view and count of observed local fields up to ViewDataBinding
   * unchanged.
   */
  public NuiHorizontalDividerDataBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static NuiHorizontalDividerDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Touches DataBindingUtil and passes on its default component.
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, mapper);
  }

  @NonNull
  public static NuiHorizontalDividerDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Touches DataBindingUtil and passes on its default component.
    Object mapper = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, mapper);
  }

  @Deprecated
  @NonNull
  public static NuiHorizontalDividerDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the divider layout into root with the given attach flag and builds
    // its binding through the component; the component may be null.
    return ViewDataBinding.<NuiHorizontalDividerDataBinding>inflateInternal(inflater, R.layout.nui_horizontal_divider_data, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiHorizontalDividerDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return ViewDataBinding.<NuiHorizontalDividerDataBinding>inflateInternal(inflater, R.layout.nui_horizontal_divider_data, null, false, component);
  }

  @NonNull
  public static NuiHorizontalDividerDataBinding bind(@NonNull View view) {
    // Touches DataBindingUtil and passes on its default component.
    Object mapper = DataBindingUtil.getDefaultComponent();
    return bind(view, mapper);
  }

  @Deprecated
  @NonNull
  public static NuiHorizontalDividerDataBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id and view; the cast assumes the
    // result is a divider binding.
    return (NuiHorizontalDividerDataBinding)bind(component, view, R.layout.nui_horizontal_divider_data);
  }
}
