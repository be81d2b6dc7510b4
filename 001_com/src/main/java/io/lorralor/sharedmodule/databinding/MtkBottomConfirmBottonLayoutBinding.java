/*
 * Binds the mtk_bottom_confirm_botton_layout layout, exposing its Button and its ProgressBar under
 * a ConstraintLayout root. Both inflate overloads inflate the layout and then call bind. bind can
 * also be used on a root inflated elsewhere. It checks confirm_button_internal before
 * loading_spinner and throws on the first one it does not find.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.lorralor.sharedmodule.R;

public final class MtkBottomConfirmBottonLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button confirmButtonInternal;

  @NonNull
  public final ProgressBar loadingSpinner;

  private MtkBottomConfirmBottonLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button confirmButtonInternal, @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.confirmButtonInternal = confirmButtonInternal;
    this.loadingSpinner = loadingSpinner;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkBottomConfirmBottonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkBottomConfirmBottonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching is left to the check below; the parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.mtk_bottom_confirm_botton_layout, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkBottomConfirmBottonLayoutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.confirm_button_internal;
      Button confirmButtonInternal = (Button) ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonInternal == null) {
        break missingId;
      }

      id = R.id.loading_spinner;
      ProgressBar loadingSpinner = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be a ConstraintLayout for the cast
      // to pass.
      return new MtkBottomConfirmBottonLayoutBinding((ConstraintLayout) rootView,
          confirmButtonInternal, loadingSpinner);
    }
    // Example: a root with the button but no spinner leaves id at R.id.loading_spinner, so the
    // message ends in id/loading_spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
