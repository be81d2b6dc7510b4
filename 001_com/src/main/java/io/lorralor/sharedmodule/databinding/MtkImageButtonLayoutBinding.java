/*
 * Binds the mtk_image_button_layout layout: an ImageButton and a ProgressBar under a
 * ConstraintLayout root. inflate builds the tree and forwards the root to bind. bind resolves
 * image_button and then loading_spinner, and returns the binding only when both exist, throwing
 * with the first absent id otherwise.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.lorralor.sharedmodule.R;

public final class MtkImageButtonLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ProgressBar loadingSpinner;

  private MtkImageButtonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imageButton, @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.imageButton = imageButton;
    this.loadingSpinner = loadingSpinner;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkImageButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkImageButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is left to the check below, which calls
    // addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.mtk_image_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkImageButtonLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.image_button;
      // A view with this id that is not an ImageButton makes the cast throw ClassCastException.
      ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      return new MtkImageButtonLayoutBinding((ConstraintLayout) rootView, imageButton,
          loadingSpinner);
    }
    // Example: if image_button is missing, loading_spinner is never looked up, id stays
    // R.id.image_button, and the message ends in id/image_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
