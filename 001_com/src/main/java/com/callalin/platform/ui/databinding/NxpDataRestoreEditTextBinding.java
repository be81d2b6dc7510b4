/*
 * Wraps a one-view layout whose root is an NXPEditText. No children are looked up, so bind only
 * checks for null and casts. NxpDataRestoreViewBinding binds four of these, one per code field.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.legacy.view.NXPEditText;

public final class NxpDataRestoreEditTextBinding implements ViewBinding {
  @NonNull
  private final NXPEditText rootView;

  private NxpDataRestoreEditTextBinding(@NonNull NXPEditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public NXPEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpDataRestoreEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpDataRestoreEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the edit text itself reaches bind. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nxp_data_restore_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpDataRestoreEditTextBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root would otherwise surface only as a bare cast result, so it
    // is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not an NXPEditText.
    return new NxpDataRestoreEditTextBinding((NXPEditText) rootView);
  }
}
