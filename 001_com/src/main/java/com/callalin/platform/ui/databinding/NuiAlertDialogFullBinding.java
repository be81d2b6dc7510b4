/*
 * Binds the full-screen alert layout nui_alert_dialog_full, whose root is an NXPFullAlertView. Its
 * five children are a close image button, a body text view, negative and positive buttons and a
 * title. inflate hands the new root to bind, which requires all five and throws on the first one
 * absent.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.legacy.view.NXPFullAlertView;

public final class NuiAlertDialogFullBinding {
  private final NXPFullAlertView rootView;

  public final ImageButton closeBtn;

  public final TextView fullAlertViewContentsTextView;

  public final Button fullAlertViewNegativeButton;

  public final Button fullAlertViewPositiveButton;

  public final TextView title;

  private NuiAlertDialogFullBinding(NXPFullAlertView rootView,
      ImageButton closeBtn, TextView fullAlertViewContentsTextView,
      Button fullAlertViewNegativeButton, Button fullAlertViewPositiveButton,
      TextView title) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.fullAlertViewContentsTextView = fullAlertViewContentsTextView;
    this.fullAlertViewNegativeButton = fullAlertViewNegativeButton;
    this.fullAlertViewPositiveButton = fullAlertViewPositiveButton;
    this.title = title;
  }

  public NXPFullAlertView getRoot() {
    return rootView;
  }

  public static NuiAlertDialogFullBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NuiAlertDialogFullBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent afterwards only when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.nui_alert_dialog_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NuiAlertDialogFullBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order, close button first and title last; id is updated before each
    // one, so the error below names the first missing view.
    missingId: {
      id = R.id.closeBtn;
      ImageButton closeBtn = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.fullAlertViewContentsTextView;
      TextView fullAlertViewContentsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fullAlertViewContentsTextView == null) {
        break missingId;
      }

      id = R.id.fullAlertViewNegativeButton;
      Button fullAlertViewNegativeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fullAlertViewNegativeButton == null) {
        break missingId;
      }

      id = R.id.fullAlertViewPositiveButton;
      Button fullAlertViewPositiveButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (fullAlertViewPositiveButton == null) {
        break missingId;
      }

      // findChildViewById returns the first match among the root's descendants, so with this
      // generic id an earlier view carrying the same id would be returned here.
      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every child is non-null at this point; the root cast is the last check that can fail.
      return new NuiAlertDialogFullBinding((NXPFullAlertView) rootView, closeBtn,
          fullAlertViewContentsTextView, fullAlertViewNegativeButton, fullAlertViewPositiveButton,
          title);
    }
    // getResourceName turns the numeric id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
