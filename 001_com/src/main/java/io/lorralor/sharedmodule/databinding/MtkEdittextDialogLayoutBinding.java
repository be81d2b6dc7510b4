/*
 * Binds the mtk_edittext_dialog_layout layout, a RelativeLayout root with one EditText. inflate
 * inflates the layout, attaches it to parent if asked, and calls bind. bind requires the edit_text
 * child and throws with its resource name when that child is absent.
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

public final class MtkEdittextDialogLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editText;

  private MtkEdittextDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editText) {
    this.rootView = rootView;
    this.editText = editText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MtkEdittextDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MtkEdittextDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is done below, and only when
    // attachToParent is true and parent is non-null.
    View root = inflater.inflate(R.layout.mtk_edittext_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MtkEdittextDialogLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Since edit_text is the only required view, id always holds R.id.edit_text when the error
      // below is reached.
      id = R.id.edit_text;
      EditText editText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new MtkEdittextDialogLayoutBinding((RelativeLayout) rootView, editText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
