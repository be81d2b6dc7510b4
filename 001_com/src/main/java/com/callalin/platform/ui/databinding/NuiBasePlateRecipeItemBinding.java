/*
 * Abstract binding for the nui_base_plate_recipe_item layout, giving direct access to its icon
 * ImageView and title TextView as public final fields. Each static inflate overload ends in
 * ViewDataBinding.inflateInternal, and each bind overload in ViewDataBinding.bind, with this
 * layout id. The overloads without a component argument first fetch DataBindingUtil's default
 * component.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class NuiBasePlateRecipeItemBinding extends ViewDataBinding {

  @NonNull
  public final ImageView icon;
  @NonNull
  public final TextView title;
  /**
   * Only stores the views found by the concrete subclass. _localFieldCount is the number of
   * observed slots that subclass uses.
   */
  public NuiBasePlateRecipeItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView icon, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
  }

  @NonNull
  public static NuiBasePlateRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    Object component = DataBindingUtil.getDefaultComponent();
    // Delegates with the default component, so the inflation runs through the deprecated overload.
    return inflate(inflater, root, attachToRoot, component);
  }

  @NonNull
  public static NuiBasePlateRecipeItemBinding inflate(@NonNull LayoutInflater inflater) {
    Object component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, component);
  }

  @Deprecated
  @NonNull
  public static NuiBasePlateRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The return type is this abstract class. The mapper supplies the concrete binding registered
    // for nui_base_plate_recipe_item.
    return ViewDataBinding.inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_base_plate_recipe_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiBasePlateRecipeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_base_plate_recipe_item, null, false, component);
  }

  public static NuiBasePlateRecipeItemBinding bind(@NonNull View view) {
    Object component = DataBindingUtil.getDefaultComponent();
    return bind(view, component);
  }

  @Deprecated
  public static NuiBasePlateRecipeItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a nui_base_plate_recipe_item layout, so
    // that the mapper returns this type.
    return (NuiBasePlateRecipeItemBinding)ViewDataBinding.bind(component, view, com.callalin.platform.ui.R.layout.nui_base_plate_recipe_item);
  }
}
