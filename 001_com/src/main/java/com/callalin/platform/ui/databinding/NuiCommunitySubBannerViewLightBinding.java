/*
 * Declares the data-binding class for a sub-banner layout that holds one RecyclerView. Its inflate
 * and bind overloads all call the data-binding library with this layout's resource id. The
 * two-argument forms use the default binding component. The returned object is the concrete
 * subclass that the library creates for this layout.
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

public abstract class NuiCommunitySubBannerViewLightBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView subBannerView;

  /**
   * The component, root and local field count go straight to ViewDataBinding. subBannerView is the
   * only view this class keeps.
   */
  public NuiCommunitySubBannerViewLightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView subBannerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subBannerView = subBannerView;
  }

  @NonNull
  public static NuiCommunitySubBannerViewLightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the library's default component to the deprecated overload, so callers need not
    // supply one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NuiCommunitySubBannerViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NuiCommunitySubBannerViewLightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the layout and creates the binding for it. With attachToRoot false,
    // root only shapes the layout params of the new view.
    return ViewDataBinding.<NuiCommunitySubBannerViewLightBinding>inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_community_sub_banner_view_light, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static NuiCommunitySubBannerViewLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and no attaching, so the resulting view is not placed in any hierarchy.
    return ViewDataBinding.<NuiCommunitySubBannerViewLightBinding>inflateInternal(inflater, com.callalin.platform.ui.R.layout.nui_community_sub_banner_view_light, null, false, component);
  }

  public static NuiCommunitySubBannerViewLightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NuiCommunitySubBannerViewLightBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The library's bind looks up the binding class for this layout id, and the cast assumes the
    // view was inflated from that layout.
    return (NuiCommunitySubBannerViewLightBinding)bind(component, view, com.callalin.platform.ui.R.layout.nui_community_sub_banner_view_light);
  }
}
