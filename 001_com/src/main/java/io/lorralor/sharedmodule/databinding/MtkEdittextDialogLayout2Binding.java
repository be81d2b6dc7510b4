/*
 * Binds the mtk_edittext_dialog_layout2 layout, a RelativeLayout root holding two EditTexts.
 * inflate creates the tree and hands it to bind. bind finds edit_text1 and then edit_text2, and
 * builds the binding only when both exist, throwing with the first missing id otherwise.
 */
package io.lorralor.sharedmodule.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.lorralor.sharedmodule.R;

public final class MtkEdittextDialogLayout2Binding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final EditText editText2;

  private MtkEdittextDialogLayout2Binding(@NonNull RelativeLayout rootView,
      @NonNull EditText editText1, @NonNull EditText editText2) {
    this.rootView = rootView;
    this.editText1 = editText1;
    this.editText2 = editText2;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkEdittextDialogLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkEdittextDialogLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only shapes the layout params and attaching is left to
    // the check below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mtk_edittext_dialog_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkEdittextDialogLayout2Binding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.edit_text1;
      EditText editText1 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.edit_text2;
      EditText editText2 = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; both EditText fields keep the exact instances
      // that were found.
      return new MtkEdittextDialogLayout2Binding((RelativeLayout) rootView, editText1, editText2);
    }
    // Example: a root lacking edit_text1 stops at the first check, so edit_text2 is not looked up
    // and the message names id/edit_text1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
