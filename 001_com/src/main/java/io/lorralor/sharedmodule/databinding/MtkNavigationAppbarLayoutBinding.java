/*
 * Binds the navigation app bar layout. inflate builds the view tree from
 * R.layout.mtk_navigation_appbar_layout and passes its root to bind. bind finds the loading
 * indicator, the toolbar image, the toolbar and the right button, then stores them in the final
 * fields of a new instance. Callers may also call bind directly on a tree that was inflated
 * elsewhere, and getRoot returns the ConstraintLayout root.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import io.lorralor.sharedmodule.R;

@SuppressWarnings("ALL")
public final class MtkNavigationAppbarLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts it to ConstraintLayout, so a root of another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearProgressIndicator loadingIndicator;

  @NonNull
  public final ImageView toolbarImageView;

  @NonNull
  public final MaterialToolbar toolbarInternal;

  @NonNull
  public final ImageButton toolbarRightButton;

  private MtkNavigationAppbarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearProgressIndicator loadingIndicator, @NonNull ImageView toolbarImageView,
      @NonNull MaterialToolbar toolbarInternal, @NonNull ImageButton toolbarRightButton) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.toolbarImageView = toolbarImageView;
    this.toolbarInternal = toolbarInternal;
    this.toolbarRightButton = toolbarRightButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkNavigationAppbarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build the root's layout params from, and
    // the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkNavigationAppbarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root without
    // attaching it. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.mtk_navigation_appbar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkNavigationAppbarLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // A break out of this block skips the return and lands on the throw, with id still holding the
    // ID that failed.
    missingId: {
      id = R.id.loading_indicator;
      LinearProgressIndicator loadingIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar_image_view;
      ImageView toolbarImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarImageView == null) {
        break missingId;
      }

      id = R.id.toolbar_internal;
      MaterialToolbar toolbarInternal = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarInternal == null) {
        break missingId;
      }

      id = R.id.toolbar_right_button;
      ImageButton toolbarRightButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (toolbarRightButton == null) {
        break missingId;
      }

      return new MtkNavigationAppbarLayoutBinding((ConstraintLayout) rootView, loadingIndicator,
          toolbarImageView, toolbarInternal, toolbarRightButton);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
