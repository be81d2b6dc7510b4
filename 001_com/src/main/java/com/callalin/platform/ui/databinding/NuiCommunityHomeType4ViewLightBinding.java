/*
 * Declares the data-binding base for the home type-4 layout, holding its RecyclerView and a
 * FrameLayout named progress, and leaves the view-setting logic to a subclass. Every inflate
 * overload passes the layout id to ViewDataBinding.inflateInternal, and the non-deprecated
 * overloads supply DataBindingUtil.getDefaultComponent(). bind maps an already inflated view
 * through the base-class bind with the same layout id and casts the result.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

public abstract class NuiCommunityHomeType4ViewLightBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView homeRecyclerView;

  @NonNull
  public final FrameLayout progress;

  /**
   * The local field count tells the base class how many observable slots the concrete subclass
   * registers.
   */
  public NuiCommunityHomeType4ViewLightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView homeRecyclerView, FrameLayout progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeRecyclerView = homeRecyclerView;
    this.progress = progress;
  }

  @NonNull
  public static NuiCommunityHomeType4ViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityHomeType4ViewLightBinding inflate(@NonNull LayoutInflater inflater,
      Object _bindingComponent) {
    // A null root and false are passed, so the inflated view has no parent and gets no layout
    // parameters from one.
    return ViewDataBinding.<NuiCommunityHomeType4ViewLightBinding>inflateInternal(inflater, R.layout.nui_community_home_type4_view_light, null, false, _bindingComponent);
  }

  @NonNull
  public static NuiCommunityHomeType4ViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunityHomeType4ViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object _bindingComponent) {
    return ViewDataBinding.<NuiCommunityHomeType4ViewLightBinding>inflateInternal(inflater, R.layout.nui_community_home_type4_view_light, root, attachToRoot, _bindingComponent);
  }

  public static NuiCommunityHomeType4ViewLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunityHomeType4ViewLightBinding bind(@NonNull View view,
      Object _bindingComponent) {
    // Works from a view already inflated from nui_community_home_type4_view_light, and casts the
    // base-class result to this type.
    return (NuiCommunityHomeType4ViewLightBinding)bind(_bindingComponent, view, R.layout.nui_community_home_type4_view_light);
  }
}
