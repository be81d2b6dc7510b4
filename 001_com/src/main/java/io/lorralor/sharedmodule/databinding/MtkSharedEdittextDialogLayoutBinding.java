/*
 * Binds the two-field edit text dialog layout. inflate builds
 * R.layout.mtk_shared_edittext_dialog_layout and hands its root to bind, which finds both EditText
 * children and stores them with the RelativeLayout root in a new instance. bind can also be called
 * on a tree inflated elsewhere.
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
import androidx.viewbinding.ViewBinding;

import io.lorralor.sharedmodule.R;

@SuppressWarnings("ALL")
public final class MtkSharedEdittextDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final EditText editText2;

  private MtkSharedEdittextDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editText1, @NonNull EditText editText2) {
    this.rootView = rootView;
    this.editText1 = editText1;
    this.editText2 = editText2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkSharedEdittextDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns the root detached, so the caller adds it to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkSharedEdittextDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching. The root is added below only if asked, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.mtk_shared_edittext_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkSharedEdittextDialogLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // If both fields are missing, only edit_text1 is reported, since it is checked first.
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

      // Casting the root to RelativeLayout throws ClassCastException if the layout's root is
      // another type.
      return new MtkSharedEdittextDialogLayoutBinding((RelativeLayout) rootView, editText1,
          editText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
