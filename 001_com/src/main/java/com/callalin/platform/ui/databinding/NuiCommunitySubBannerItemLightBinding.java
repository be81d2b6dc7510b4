/*
 * Connects a single-image banner item layout to a typed binding whose root must be a
 * NUICommunityBannerView. inflate builds the layout and passes it to bind. bind checks that the
 * one image child exists and either returns the binding or throws.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.community.NUICommunityBannerView;

public final class NuiCommunitySubBannerItemLightBinding implements ViewBinding {
  @NonNull
  private final NUICommunityBannerView rootView;

  @NonNull
  public final ImageView bannerImageView;

  private NuiCommunitySubBannerItemLightBinding(@NonNull NUICommunityBannerView rootView,
      @NonNull ImageView bannerImageView) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
  }

  @Override
  @NonNull
  public NUICommunityBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiCommunitySubBannerItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiCommunitySubBannerItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, so a non-null parent is
    // needed when attachToParent is true.
    View root = inflater.inflate(com.callalin.platform.ui.R.layout.nui_community_sub_banner_item_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiCommunitySubBannerItemLightBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With only one lookup, any break here means banner_image_view was not found beneath the root.
    missingId: {
      id = com.callalin.platform.ui.R.id.banner_image_view;
      ImageView bannerImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated or given root is not a
      // NUICommunityBannerView.
      return new NuiCommunitySubBannerItemLightBinding((NUICommunityBannerView) rootView,
          bannerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
