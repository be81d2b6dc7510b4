/*
 * Holds the description text and the container view of a simple list header item layout, with
 * static factories that inflate or bind that layout through the data binding library. Every
 * overload funnels into either ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.nui_simple_list_header_item, and passes the default binding component when the caller
 * gives none. The library returns the concrete subclass, which is why results are typed or cast to
 * this abstract class.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NuiSimpleListHeaderItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView simpleHeaderDescription;

  @NonNull
  public final ConstraintLayout simpleListHeaderView;

  /**
   * Takes views the subclass has already located; _localFieldCount tells the base class how many
   * observable fields it must track.
   */
  public NuiSimpleListHeaderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView simpleHeaderDescription, ConstraintLayout simpleListHeaderView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.simpleHeaderDescription = simpleHeaderDescription;
    this.simpleListHeaderView = simpleListHeaderView;
  }

  @NonNull
  public static NuiSimpleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which inflates with no parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiSimpleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and only adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NuiSimpleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleListHeaderItemBinding>inflateInternal(inflater, R.layout.nui_simple_list_header_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiSimpleListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleListHeaderItemBinding>inflateInternal(inflater, R.layout.nui_simple_list_header_item, null, false, component);
  }

  @NonNull
  public static NuiSimpleListHeaderItemBinding bind(@NonNull View view) {
    // Wraps a view that already holds this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NuiSimpleListHeaderItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (NuiSimpleListHeaderItemBinding) ViewDataBinding.bind(component, view, R.layout.nui_simple_list_header_item);
  }
}
