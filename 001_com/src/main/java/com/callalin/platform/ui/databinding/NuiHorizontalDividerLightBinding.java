/*
 * Wraps the light divider layout, whose root is a LinearLayout with no child fields; bind only
 * checks for null and casts, and both inflate overloads go through it.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiHorizontalDividerLightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NuiHorizontalDividerLightBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiHorizontalDividerLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiHorizontalDividerLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent without attaching, so the root gets the parent's layout params
    // and is added only when attachToParent is true.
    View root = inflater.inflate(R.layout.nui_horizontal_divider_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiHorizontalDividerLightBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException naming the parameter; a root that is not a
    // LinearLayout gives a ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NuiHorizontalDividerLightBinding((LinearLayout) rootView);
  }
}
