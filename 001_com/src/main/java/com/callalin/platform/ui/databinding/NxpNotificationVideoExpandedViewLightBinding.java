/*
 * Gives typed access to the views of an expanded video notification layout: a title, body,
 * thumbnail, play button, video container, and a network error area with its message. The inflate
 * overloads build the layout and pass the root to bind. bind resolves seven required children by
 * id and fails on the first one missing, so every field of a returned binding is set.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;

public final class NxpNotificationVideoExpandedViewLightBinding {
  /**
   * The LinearLayout root returned by getRoot; unlike the children it is not looked up but cast
   * from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout nxpNotificationNetworkErrorLayout;

  @NonNull
  public final ImageView nxpNotificationPlayButton;

  @NonNull
  public final ImageView nxpNotificationThumbnailImageView;

  @NonNull
  public final TextView nxpNotificationVideoExpandedBody;

  @NonNull
  public final TextView nxpNotificationVideoExpandedNetworkErrorMsg;

  @NonNull
  public final TextView nxpNotificationVideoExpandedTitle;

  @NonNull
  public final FrameLayout nxpNotificationVideoLayout;

  private NxpNotificationVideoExpandedViewLightBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout nxpNotificationNetworkErrorLayout,
      @NonNull ImageView nxpNotificationPlayButton,
      @NonNull ImageView nxpNotificationThumbnailImageView,
      @NonNull TextView nxpNotificationVideoExpandedBody,
      @NonNull TextView nxpNotificationVideoExpandedNetworkErrorMsg,
      @NonNull TextView nxpNotificationVideoExpandedTitle,
      @NonNull FrameLayout nxpNotificationVideoLayout) {
    this.rootView = rootView;
    this.nxpNotificationNetworkErrorLayout = nxpNotificationNetworkErrorLayout;
    this.nxpNotificationPlayButton = nxpNotificationPlayButton;
    this.nxpNotificationThumbnailImageView = nxpNotificationThumbnailImageView;
    this.nxpNotificationVideoExpandedBody = nxpNotificationVideoExpandedBody;
    this.nxpNotificationVideoExpandedNetworkErrorMsg = nxpNotificationVideoExpandedNetworkErrorMsg;
    this.nxpNotificationVideoExpandedTitle = nxpNotificationVideoExpandedTitle;
    this.nxpNotificationVideoLayout = nxpNotificationVideoLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpNotificationVideoExpandedViewLightBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpNotificationVideoExpandedViewLightBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done by addView afterwards, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nxp_notification_video_expanded_view_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and id is updated before each one, so when several views are
   * missing the message names the earliest in that order. With both the play button and the title
   * absent, it reports nxp_notification_play_button.
   */
  @NonNull
  public static NxpNotificationVideoExpandedViewLightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.nxp_notification_network_error_layout;
      // The cast assumes the layout declares a FrameLayout for this id; a different view type
      // throws ClassCastException rather than the missing-view exception.
      FrameLayout nxpNotificationNetworkErrorLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nxpNotificationNetworkErrorLayout == null) {
        break missingId;
      }

      id = R.id.nxp_notification_play_button;
      ImageView nxpNotificationPlayButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nxpNotificationPlayButton == null) {
        break missingId;
      }

      id = R.id.nxp_notification_thumbnail_image_view;
      ImageView nxpNotificationThumbnailImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nxpNotificationThumbnailImageView == null) {
        break missingId;
      }

      id = R.id.nxp_notification_video_expanded_body;
      TextView nxpNotificationVideoExpandedBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nxpNotificationVideoExpandedBody == null) {
        break missingId;
      }

      id = R.id.nxp_notification_video_expanded_network_error_msg;
      TextView nxpNotificationVideoExpandedNetworkErrorMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nxpNotificationVideoExpandedNetworkErrorMsg == null) {
        break missingId;
      }

      id = R.id.nxp_notification_video_expanded_title;
      TextView nxpNotificationVideoExpandedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nxpNotificationVideoExpandedTitle == null) {
        break missingId;
      }

      id = R.id.nxp_notification_video_layout;
      FrameLayout nxpNotificationVideoLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nxpNotificationVideoLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root is cast to LinearLayout at this
      // point, so a root of another type fails only after every child was found.
      return new NxpNotificationVideoExpandedViewLightBinding((LinearLayout) rootView,
          nxpNotificationNetworkErrorLayout, nxpNotificationPlayButton,
          nxpNotificationThumbnailImageView, nxpNotificationVideoExpandedBody,
          nxpNotificationVideoExpandedNetworkErrorMsg, nxpNotificationVideoExpandedTitle,
          nxpNotificationVideoLayout);
    }
    // Reached only through a break, with id holding the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
