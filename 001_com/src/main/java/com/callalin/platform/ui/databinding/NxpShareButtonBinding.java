/*
 * Binds a layout that consists only of a Button: the binding exposes that button through getRoot
 * and has no other fields, so bind only checks for null and casts.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;

public final class NxpShareButtonBinding {
  @NonNull
  private final Button rootView;

  private NxpShareButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpShareButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the button detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpShareButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The button is added to parent by this code, not by the inflater, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.nxp_share_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpShareButtonBinding bind(@NonNull View rootView) {
    // A root that is not a Button passes this check and then fails at the cast with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NxpShareButtonBinding((Button) rootView);
  }
}
