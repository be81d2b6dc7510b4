/*
 * Binds the mtk_image_activity layout, which exposes only its RelativeLayout root and no child
 * views. inflate inflates the layout, attaches it when asked, and calls bind, which does no child
 * lookups.
 */
package io.lorralor.sharedmodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.lorralor.sharedmodule.R;

public final class MtkImageActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MtkImageActivityBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkImageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkImageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mtk_image_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkImageActivityBinding bind(@NonNull View rootView) {
    // This null check is the only test bind makes, so apart from the cast below failing for a root
    // that is not a RelativeLayout, it is the only way bind fails.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MtkImageActivityBinding((RelativeLayout) rootView);
  }
}
