/*
 * Binds the mtk_chat_profile_image_view layout, exposing two ImageViews, groupImageView and
 * imageView, and a TextView beneath a ConstraintLayout root. inflate produces the tree and calls
 * bind. bind resolves group_image_view, image_view and text_view in that order and constructs the
 * binding only when all three are found; otherwise it throws, naming the first absent id.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.lorralor.sharedmodule.R;

public final class MtkChatProfileImageViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView groupImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private MtkChatProfileImageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView groupImageView, @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.groupImageView = groupImageView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkChatProfileImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkChatProfileImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtk_chat_profile_image_view, parent, false);
    // Runs only when asked, and then requires parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkChatProfileImageViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.group_image_view;
      ImageView groupImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (groupImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or a ClassCastException is thrown.
      return new MtkChatProfileImageViewBinding((ConstraintLayout) rootView, groupImageView,
          imageView, textView);
    }
    // Example: with both image views present and text_view absent, id ends at R.id.text_view and
    // the message names id/text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
