/*
 * Holds a simple list screen: a RecyclerView with an included top app bar and an included
 * horizontal divider, each of those two exposed as its own nested binding. The static factories
 * inflate or bind R.layout.nui_simple_recycler_view through ViewDataBinding. Overloads without a
 * component fall back to DataBindingUtil.getDefaultComponent(), and the abstract class is filled
 * in by the concrete subclass the library returns.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

public abstract class NuiSimpleRecyclerViewBinding extends ViewDataBinding {
  @NonNull
  public final NuiHorizontalDividerBinding divider;

  @NonNull
  public final RecyclerView simpleListView;

  @NonNull
  public final NuiTopAppBarBinding topContainer;

  /**
   * The divider and top bar arrive as bindings rather than plain views because both come from
   * included layouts.
   */
  public NuiSimpleRecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NuiHorizontalDividerBinding divider, RecyclerView simpleListView,
      NuiTopAppBarBinding topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.simpleListView = simpleListView;
    this.topContainer = topContainer;
  }

  @NonNull
  public static NuiSimpleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiSimpleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes parent and attachment through unchanged and only adds the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NuiSimpleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleRecyclerViewBinding>inflateInternal(inflater, R.layout.nui_simple_recycler_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiSimpleRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleRecyclerViewBinding>inflateInternal(inflater, R.layout.nui_simple_recycler_view, null, false, component);
  }

  @NonNull
  public static NuiSimpleRecyclerViewBinding bind(@NonNull View view) {
    // Binds an existing view of this layout with the default component instead of inflating.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NuiSimpleRecyclerViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiSimpleRecyclerViewBinding) ViewDataBinding.bind(component, view, R.layout.nui_simple_recycler_view);
  }
}
