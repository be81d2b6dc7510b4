/*
 * Wraps a small layout whose root is a LinearLayout holding one image view, and gives typed access
 * to both after inflate or bind. bind throws if the image child is absent.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;

public final class NxpNotificationBannerImageViewLightBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bannerImageNotificationLinearLayout;

  @NonNull
  public final ImageView bannerImageView;

  private NxpNotificationBannerImageViewLightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bannerImageNotificationLinearLayout,
      @NonNull ImageView bannerImageView) {
    this.rootView = rootView;
    this.bannerImageNotificationLinearLayout = bannerImageNotificationLinearLayout;
    this.bannerImageView = bannerImageView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpNotificationBannerImageViewLightBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpNotificationBannerImageViewLightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind sees the layout root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.nxp_notification_banner_image_view_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpNotificationBannerImageViewLightBinding bind(@NonNull View rootView) {
    // The root itself doubles as the bannerImageNotificationLinearLayout field, so that field and
    // getRoot return the same object; a root that is not a LinearLayout throws ClassCastException
    // here before any lookup.
    LinearLayout banner_image_notification_linear_layout = (LinearLayout) rootView;

    int id;
    missingId: {
      // Only one child is required, so a missing image is the single way this block exits by
      // break.
      id = R.id.banner_image_view;
      ImageView bannerImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      return new NxpNotificationBannerImageViewLightBinding((LinearLayout) rootView,
          banner_image_notification_linear_layout, bannerImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
