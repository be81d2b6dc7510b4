/*
 * Abstract data binding for the light community banner item layout, with a banner image, an error
 * image and error text. It holds four variables: the banner model, a banner type, and two
 * observable ints named for main banner width and orientation. Each variable is read through a
 * getter here and written through an abstract setter in the concrete subclass. Every inflate and
 * bind overload goes through the ViewDataBinding framework with the
 * nui_community_banner_item_light layout, using a null component unless one is passed.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableInt;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUIBannerType;
import com.callalin.platform.ui.community.models.NUICommunityBanner;

public abstract class NuiCommunityBannerItemLightBinding extends ViewDataBinding {
  public final ImageView bannerImage;

  public final ImageView errorImage;

  public final TextView errorText;

  /**
   * Written only through setBanner; it is null until then.
   */
  protected NUICommunityBanner mBanner;

  /**
   * mMainBannerWidth and mOrientation share the type ObservableInt and are held as given.
   */
  protected ObservableInt mMainBannerWidth;

  protected ObservableInt mOrientation;

  /**
   * Written only through setType; it is null until then.
   */
  protected NUIBannerType mType;

  public NuiCommunityBannerItemLightBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bannerImage, ImageView errorImage, TextView errorText) {
    // The child views are supplied by the caller from the mapped layout; this constructor only
    // stores them after passing the local field count up to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
    this.errorImage = errorImage;
    this.errorText = errorText;
  }

  public abstract void setBanner(NUICommunityBanner banner);

  public NUICommunityBanner getBanner() {
    return mBanner;
  }

  public abstract void setMainBannerWidth(ObservableInt mainBannerWidth);

  public ObservableInt getMainBannerWidth() {
    return mMainBannerWidth;
  }

  public abstract void setOrientation(ObservableInt orientation);

  public ObservableInt getOrientation() {
    return mOrientation;
  }

  public abstract void setType(NUIBannerType type);

  public NUIBannerType getType() {
    return mType;
  }

  public static NuiCommunityBannerItemLightBinding inflate(LayoutInflater inflater) {
    // Delegates with a null component, so the result is not attached to any parent.
    return inflate(inflater, null);
  }

  public static NuiCommunityBannerItemLightBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  public static NuiCommunityBannerItemLightBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The component is passed straight to the framework; the non-deprecated overloads always pass
    // null here.
    return ViewDataBinding.<NuiCommunityBannerItemLightBinding>inflateInternal(inflater, R.layout.nui_community_banner_item_light, root, attachToRoot, component);
  }

  @Deprecated
  public static NuiCommunityBannerItemLightBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<NuiCommunityBannerItemLightBinding>inflateInternal(inflater, R.layout.nui_community_banner_item_light, null, false, component);
  }

  public static NuiCommunityBannerItemLightBinding bind(View view) {
    return bind(view, null);
  }

  @Deprecated
  public static NuiCommunityBannerItemLightBinding bind(View view,
      Object component) {
    // The framework binds the given view against this layout id, and the result is cast to this
    // type.
    return (NuiCommunityBannerItemLightBinding)bind(component, view, R.layout.nui_community_banner_item_light);
  }
}
