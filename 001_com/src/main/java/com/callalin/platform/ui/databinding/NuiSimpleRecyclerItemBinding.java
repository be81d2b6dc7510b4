/*
 * Holds the five views of a simple recycler item row: the title and description texts, an action
 * container, a right arrow icon and an on/off switch. The static inflate and bind overloads all
 * end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.nui_simple_recycler_item. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(), and the library hands back the concrete subclass cast to
 * this abstract type.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.callalin.platform.ui.R;

public abstract class NuiSimpleRecyclerItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout actionController;

  @NonNull
  public final TextView desc;

  @NonNull
  public final Switch onOffSwitch;

  @NonNull
  public final ImageView rightArrowIcon;

  @NonNull
  public final TextView title;

  /**
   * Views arrive in the order actionController, desc, onOffSwitch, rightArrowIcon, title; desc and
   * title are both TextViews, so a subclass that swaps them still compiles but wires the wrong
   * fields.
   */
  public NuiSimpleRecyclerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout actionController, TextView desc, Switch onOffSwitch, ImageView rightArrowIcon,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionController = actionController;
    this.desc = desc;
    this.onOffSwitch = onOffSwitch;
    this.rightArrowIcon = rightArrowIcon;
    this.title = title;
  }

  @NonNull
  public static NuiSimpleRecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiSimpleRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Leaves parent and attachment as given and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NuiSimpleRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleRecyclerItemBinding>inflateInternal(inflater, R.layout.nui_simple_recycler_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiSimpleRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NuiSimpleRecyclerItemBinding>inflateInternal(inflater, R.layout.nui_simple_recycler_item, null, false, component);
  }

  @NonNull
  public static NuiSimpleRecyclerItemBinding bind(@NonNull View view) {
    // Binds an existing view of this layout with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NuiSimpleRecyclerItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiSimpleRecyclerItemBinding) ViewDataBinding.bind(component, view, R.layout.nui_simple_recycler_item);
  }
}
