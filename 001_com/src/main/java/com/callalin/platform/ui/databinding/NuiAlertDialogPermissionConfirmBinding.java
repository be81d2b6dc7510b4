/*
 * Holds typed references to the views of the permission-confirmation dialog layout: two buttons
 * and three message texts. Callers reach them without repeated lookups. Both inflate overloads end
 * in bind, which looks up each required child by id in a fixed order. bind builds the holder only
 * when all five views are found; otherwise it throws, naming the first id that failed.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.platform.ui.R;

public final class NuiAlertDialogPermissionConfirmBinding {
  private final LinearLayout rootView;

  public final Button permissionAgreeButton;

  public final TextView permissionConfirmMessage;

  public final TextView permissionConfirmMessageBottom;

  public final TextView permissionConfirmMessageTop;

  public final Button permissionDisagreeButton;

  private NuiAlertDialogPermissionConfirmBinding(LinearLayout rootView,
      Button permissionAgreeButton, TextView permissionConfirmMessage,
      TextView permissionConfirmMessageBottom, TextView permissionConfirmMessageTop,
      Button permissionDisagreeButton) {
    this.rootView = rootView;
    this.permissionAgreeButton = permissionAgreeButton;
    this.permissionConfirmMessage = permissionConfirmMessage;
    this.permissionConfirmMessageBottom = permissionConfirmMessageBottom;
    this.permissionConfirmMessageTop = permissionConfirmMessageTop;
    this.permissionDisagreeButton = permissionDisagreeButton;
  }

  /**
   * Returns the same LinearLayout as getRootView, typed as a plain View for callers that only need
   * the root.
   */
  public View getRoot() {
    return getRootView();
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no layout params from a parent;
   * same as inflate(inflater, null, false).
   */
  public static NuiAlertDialogPermissionConfirmBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NuiAlertDialogPermissionConfirmBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand afterwards, so bind
    // sees the same root either way; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.nui_alert_dialog_permission_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NuiAlertDialogPermissionConfirmBinding bind(View rootView) {
    // id is reassigned before each lookup so that, on failure, it still names the missing view;
    // e.g. if the agree button is found but permissionConfirmMessage is not, id is
    // R.id.permissionConfirmMessage when the throw runs.
    int id = R.id.permissionAgreeButton;
    Button permissionAgreeButton = (Button) ViewBindings.findChildViewById(rootView, id);
    if (permissionAgreeButton != null) {
      id = R.id.permissionConfirmMessage;
      TextView permissionConfirmMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionConfirmMessage != null) {
        id = R.id.permissionConfirmMessageBottom;
        TextView permissionConfirmMessageBottom = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (permissionConfirmMessageBottom != null) {
          id = R.id.permissionConfirmMessageTop;
          TextView permissionConfirmMessageTop = (TextView) ViewBindings.findChildViewById(rootView, id);
          if (permissionConfirmMessageTop != null) {
            id = R.id.permissionDisagreeButton;
            Button permissionDisagreeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (permissionDisagreeButton != null) {
              // The root is cast to LinearLayout, so the layout's top view must be one, or this
              // cast throws ClassCastException.
              return new NuiAlertDialogPermissionConfirmBinding((LinearLayout) rootView, permissionAgreeButton,
                  permissionConfirmMessage, permissionConfirmMessageBottom, permissionConfirmMessageTop,
                  permissionDisagreeButton);
            }
          }
        }
      }
    }

    // reached when one of the required views is missing; id holds the missing view's id
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
