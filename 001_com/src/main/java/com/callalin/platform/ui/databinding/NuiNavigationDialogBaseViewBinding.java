/*
 * View binding for nui_navigation_dialog_base_view. Its ConstraintLayout root holds a FrameLayout
 * fragment container, an included top app bar exposed through its own NuiTopAppBarBinding, and a
 * ProgressBar. inflate creates the tree detached and calls bind. bind resolves the three children
 * in order and fails fast with a NullPointerException naming the first missing id.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;

public final class NuiNavigationDialogBaseViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainerView;

  @NonNull
  public final NuiTopAppBarBinding navigationHeader;

  @NonNull
  public final ProgressBar progressBar;

  private NuiNavigationDialogBaseViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainerView, @NonNull NuiTopAppBarBinding navigationHeader,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.fragmentContainerView = fragmentContainerView;
    this.navigationHeader = navigationHeader;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiNavigationDialogBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiNavigationDialogBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards; attachToParent with a null parent throws on addView.
    View root = inflater.inflate(R.layout.nui_navigation_dialog_base_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiNavigationDialogBaseViewBinding bind(@NonNull View rootView) {
    // id holds the first required view that was not found, for the error below.
    int id;
    // A break leaves the block with id set to the view whose lookup returned null; a full match
    // returns from inside the block instead.
    missingId: {
      id = R.id.fragmentContainerView;
      FrameLayout fragmentContainerView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerView == null) {
        break missingId;
      }

      id = R.id.navigationHeader;
      View navigationHeader = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeader == null) {
        break missingId;
      }
      // The header is wrapped as soon as it is found, before progressBar is checked. A failure
      // inside NuiTopAppBarBinding.bind therefore surfaces first, even when progressBar is also
      // missing.
      NuiTopAppBarBinding binding_navigationHeader = NuiTopAppBarBinding.bind(navigationHeader);

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new NuiNavigationDialogBaseViewBinding((ConstraintLayout) rootView,
          fragmentContainerView, binding_navigationHeader, progressBar);
    }
    // Reached only through a break. For example, id names R.id.progressBar when the first two
    // children exist but the progress bar does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
