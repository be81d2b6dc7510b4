/*
 * Wraps a big-style progress bar layout whose root is progressLayout itself, so both fields refer
 * to the same RelativeLayout. inflate creates the layout unattached, adds it to the parent if
 * asked, then binds the root.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NxProgressbarBigStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout progressLayout;

  private NxProgressbarBigStyleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout progressLayout) {
    this.rootView = rootView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NxProgressbarBigStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxProgressbarBigStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, is returned. parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.nx_progressbar_big_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxProgressbarBigStyleBinding bind(@NonNull View rootView) {
    // No child lookup happens here that could fail with a named view, so a null root is reported
    // directly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root of the layout is the progress layout, so the same view fills both fields.
    RelativeLayout progressLayout = (RelativeLayout) rootView;

    return new NxProgressbarBigStyleBinding((RelativeLayout) rootView, progressLayout);
  }
}
