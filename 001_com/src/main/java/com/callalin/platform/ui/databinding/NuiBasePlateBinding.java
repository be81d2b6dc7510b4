/*
 * Abstract binding for the nui_base_plate layout, exposing an included top app bar binding, a
 * divider binding and a RecyclerView as public final fields. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id.
 * The overloads without a component argument first fetch DataBindingUtil's default component, and
 * the data binding mapper picks the concrete subclass that is returned.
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

public abstract class NuiBasePlateBinding extends ViewDataBinding {

  @NonNull
  public final com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding appBar;
  @NonNull
  public final com.callalin.platform.ui.databinding.NuiHorizontalDividerBinding divider;
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recipeRecycler;
  /**
   * Only stores views the subclass has already found. _localFieldCount is the number of observed
   * slots the subclass uses.
   */
  public NuiBasePlateBinding(Object _bindingComponent, View _root, int _localFieldCount,
    com.callalin.platform.ui.databinding.NuiTopAppBarDataBinding appBar,
    com.callalin.platform.ui.databinding.NuiHorizontalDividerBinding divider,
    androidx.recyclerview.widget.RecyclerView recipeRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.divider = divider;
    this.recipeRecycler = recipeRecycler;
  }

  @NonNull
  public static NuiBasePlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    Object component = DataBindingUtil.getDefaultComponent();
    // Delegates with the default component, so the inflation runs through the deprecated overload.
    return inflate(inflater, root, attachToRoot, component);
  }

  @NonNull
  public static NuiBasePlateBinding inflate(@NonNull LayoutInflater inflater) {
    Object component = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, component);
  }

  @Deprecated
  @NonNull
  public static NuiBasePlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_base_plate, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static NuiBasePlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_base_plate, null, false, component);
  }

  /**
   * The view must be the root of an inflated nui_base_plate layout for the mapper to produce this
   * binding type.
   */
  public static NuiBasePlateBinding bind(@NonNull View view) {
    Object component = DataBindingUtil.getDefaultComponent();
    return bind(view, component);
  }

  @Deprecated
  public static NuiBasePlateBinding bind(@NonNull View view, @Nullable Object component) {
    return (NuiBasePlateBinding)ViewDataBinding.bind(component, view, com.callalin.platform.ui.R.layout.nui_base_plate);
  }
}
