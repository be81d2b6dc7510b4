/*
 * Holds typed references to a community banner item layout whose root is an
 * NUICommunityBannerView, along with its banner image and background frame. inflate creates the
 * layout unattached, adds it to the parent if asked, then calls bind. bind finds the image first
 * and then the background, and throws naming the first one that is missing.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunityBannerView;

public final class NxpCommunityBannerItemLightBinding implements ViewBinding {
  @NonNull
  private final NUICommunityBannerView rootView;

  @NonNull
  public final ImageView bannerImageView;

  @NonNull
  public final FrameLayout communityBannerBackground;

  private NxpCommunityBannerItemLightBinding(@NonNull NUICommunityBannerView rootView,
      @NonNull ImageView bannerImageView, @NonNull FrameLayout communityBannerBackground) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.communityBannerBackground = communityBannerBackground;
  }

  @Override
  @NonNull
  public NUICommunityBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpCommunityBannerItemLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpCommunityBannerItemLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root itself reaches bind. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nxp_community_banner_item_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpCommunityBannerItemLightBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A missing view breaks out with id set to its resource id. Finding both views returns from
    // inside the block, so the throw runs only on failure.
    missingId: {
      id = R.id.banner_image_view;
      ImageView bannerImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.community_banner_background;
      FrameLayout communityBannerBackground = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (communityBannerBackground == null) {
        break missingId;
      }

      // The cast assumes the layout root is an NUICommunityBannerView; any other root type throws
      // ClassCastException.
      return new NxpCommunityBannerItemLightBinding((NUICommunityBannerView) rootView,
          bannerImageView, communityBannerBackground);
    }
    // The numeric id is turned into its resource name so the error says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
