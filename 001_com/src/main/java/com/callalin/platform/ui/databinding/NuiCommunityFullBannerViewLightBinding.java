/*
 * Gives typed access to the full banner layout, a NUICommunityFullBannerView root that holds a
 * ViewPager and a NUICommunityPageIndicator. The inflate overloads all end in bind, which looks up
 * the pager first and the indicator second and builds the binding only when both are found. The
 * first view found missing stops the lookup, and its resource name goes into a
 * NullPointerException.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityFullBannerView;
import com.callalin.platform.ui.community.NUICommunityPageIndicator;

public final class NuiCommunityFullBannerViewLightBinding {
  private final NUICommunityFullBannerView rootView;

  @NonNull
  public final ViewPager bannerViewPager;

  @NonNull
  public final NUICommunityFullBannerView fullBannerView;

  @NonNull
  public final NUICommunityPageIndicator pageIndicator;

  private NuiCommunityFullBannerViewLightBinding(NUICommunityFullBannerView rootView,
      ViewPager bannerViewPager, NUICommunityFullBannerView fullBannerView,
      NUICommunityPageIndicator pageIndicator) {
    this.rootView = rootView;
    this.bannerViewPager = bannerViewPager;
    this.fullBannerView = fullBannerView;
    this.pageIndicator = pageIndicator;
  }

  @NonNull
  public NUICommunityFullBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunityFullBannerViewLightBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunityFullBannerViewLightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false so that bind receives the layout root. The
    // root is added to the parent afterwards when attachToParent is true, which then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nui_community_full_banner_view_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunityFullBannerViewLightBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id set to
    // the view that was missing.
    missingId: {
      id = R.id.banner_view_pager;
      ViewPager bannerViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      // The root is cast only after the pager lookup, so a root of the wrong type fails only once
      // the pager has been found.
      NUICommunityFullBannerView fullBannerView = (NUICommunityFullBannerView) rootView;

      id = R.id.page_indicator;
      NUICommunityPageIndicator pageIndicator = (NUICommunityPageIndicator) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      return new NuiCommunityFullBannerViewLightBinding((NUICommunityFullBannerView) rootView,
          bannerViewPager, fullBannerView, pageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
