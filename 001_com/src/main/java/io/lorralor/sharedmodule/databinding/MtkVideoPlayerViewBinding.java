/*
 * Binds the video player layout. inflate builds R.layout.mtk_video_player_view and passes its root
 * to bind, which finds the close button, the round progress bar and the VideoView. bind stores
 * them with the RelativeLayout root in a new instance. No playback or click handling happens here;
 * callers reach the views through the public final fields.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import io.lorralor.sdk.common.custom.widget.MTKProgressBarRound;
import io.lorralor.sdk.common.custom.widget.MTKRoundImageButton;
import io.lorralor.sharedmodule.R;

@SuppressWarnings("ALL")
public final class MtkVideoPlayerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MTKRoundImageButton closeButton;

  @NonNull
  public final MTKProgressBarRound videoPlayerProgressCircular;

  @NonNull
  public final VideoView videoView;

  /**
   * Private, so an instance exists only through bind, after every child has been found.
   */
  private MtkVideoPlayerViewBinding(@NonNull RelativeLayout rootView,
      @NonNull MTKRoundImageButton closeButton,
      @NonNull MTKProgressBarRound videoPlayerProgressCircular, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.videoPlayerProgressCircular = videoPlayerProgressCircular;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, since there is no parent to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkVideoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params. The root is attached below if asked, and that
    // call needs a non-null parent.
    View root = inflater.inflate(R.layout.mtk_video_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkVideoPlayerViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Lookup order is close button, progress bar, then video view. If several are missing, the
    // earliest in that order is named.
    missingId: {
      id = R.id.close_button;
      MTKRoundImageButton closeButton = (MTKRoundImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.video_player_progress_circular;
      MTKProgressBarRound videoPlayerProgressCircular = (MTKProgressBarRound) ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerProgressCircular == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new MtkVideoPlayerViewBinding((RelativeLayout) rootView, closeButton,
          videoPlayerProgressCircular, videoView);
    }
    // id is the last ID tried, the one whose lookup returned null, and it is resolved to a name
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
