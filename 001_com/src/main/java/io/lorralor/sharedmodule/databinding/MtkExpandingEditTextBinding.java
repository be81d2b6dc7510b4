/*
 * Binds the mtk_expanding_edit_text layout: a ConstraintLayout root holding an
 * MTKRoundCornerLayout and an MTKEditText. inflate inflates the layout and passes the root to
 * bind. bind resolves base_layout and then edit_text, and returns the binding only if both are
 * found; otherwise it throws, naming the first absent id.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.lorralor.sdk.common.custom.widget.MTKEditText;
import io.lorralor.sdk.common.custom.widget.MTKRoundCornerLayout;
import io.lorralor.sharedmodule.R;

public final class MtkExpandingEditTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MTKRoundCornerLayout baseLayout;

  @NonNull
  public final MTKEditText editText;

  private MtkExpandingEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull MTKRoundCornerLayout baseLayout, @NonNull MTKEditText editText) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.editText = editText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkExpandingEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkExpandingEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so attaching happens only in the next step, which needs a non-null
    // parent; the parent still supplies layout params.
    View root = inflater.inflate(R.layout.mtk_expanding_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkExpandingEditTextBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.base_layout;
      MTKRoundCornerLayout baseLayout = (MTKRoundCornerLayout) ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // The found view must be an MTKEditText, not just any EditText, for this cast to succeed.
      MTKEditText editText = (MTKEditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      return new MtkExpandingEditTextBinding((ConstraintLayout) rootView, baseLayout, editText);
    }
    // Example: a root with base_layout but no edit_text leaves id at R.id.edit_text, so the
    // message ends in id/edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
