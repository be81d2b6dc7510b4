/*
 * Gives typed access to the seven required children of the nui_alert_dialog layout, whose root is
 * an NUIAlertView. The children are two buttons, a title, a header divider, an outer linear
 * layout, a scroll view and the body text. inflate creates the layout and passes its root to bind.
 * bind resolves every child by id or throws naming the first one not found.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertView;
import com.callalin.platform.ui.common.NUIScrollView;

public final class NuiAlertDialogBinding {
  private final NUIAlertView rootView;

  public final Button alertBtnNegative;

  public final Button alertBtnPositive;

  public final AppCompatTextView alertDialogTitle;

  /**
   * Wraps the included divider view rather than exposing it directly, so callers reach its parts
   * through NuiHorizontalDividerBinding.
   */
  public final NuiHorizontalDividerBinding alertHeaderLine;

  public final LinearLayout alertLayout;

  public final NUIScrollView alertScrollView;

  public final TextView alertTextContents;

  private NuiAlertDialogBinding(NUIAlertView rootView, Button alertBtnNegative,
      Button alertBtnPositive, AppCompatTextView alertDialogTitle,
      NuiHorizontalDividerBinding alertHeaderLine, LinearLayout alertLayout,
      NUIScrollView alertScrollView, TextView alertTextContents) {
    this.rootView = rootView;
    this.alertBtnNegative = alertBtnNegative;
    this.alertBtnPositive = alertBtnPositive;
    this.alertDialogTitle = alertDialogTitle;
    this.alertHeaderLine = alertHeaderLine;
    this.alertLayout = alertLayout;
    this.alertScrollView = alertScrollView;
    this.alertTextContents = alertTextContents;
  }

  public NUIAlertView getRoot() {
    return rootView;
  }

  public static NuiAlertDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NuiAlertDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from the parent without
    // adding the view; a null parent works only while attachToParent is false.
    View root = inflater.inflate(R.layout.nui_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NuiAlertDialogBinding bind(View rootView) {
    int id;
    // Any null lookup breaks to the shared error path after this block; reaching the return means
    // all seven children were found.
    missingId: {
      id = R.id.alert_btn_negative;
      Button alertBtnNegative = (Button) ViewBindings.findChildViewById(rootView, id);
      if (alertBtnNegative == null) {
        break missingId;
      }

      id = R.id.alert_btn_positive;
      Button alertBtnPositive = (Button) ViewBindings.findChildViewById(rootView, id);
      if (alertBtnPositive == null) {
        break missingId;
      }

      id = R.id.alert_dialog_title;
      AppCompatTextView alertDialogTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (alertDialogTitle == null) {
        break missingId;
      }

      id = R.id.alert_header_line;
      View alertHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (alertHeaderLine == null) {
        break missingId;
      }
      // Only a non-null header view reaches this call, because the check above breaks out first.
      NuiHorizontalDividerBinding binding_alertHeaderLine = NuiHorizontalDividerBinding.bind(alertHeaderLine);

      id = R.id.alert_layout;
      LinearLayout alertLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertLayout == null) {
        break missingId;
      }

      id = R.id.alert_scroll_view;
      NUIScrollView alertScrollView = (NUIScrollView) ViewBindings.findChildViewById(rootView, id);
      if (alertScrollView == null) {
        break missingId;
      }

      id = R.id.alert_text_contents;
      TextView alertTextContents = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertTextContents == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds, so a root that is not an
      // NUIAlertView fails with ClassCastException only when all children exist.
      return new NuiAlertDialogBinding((NUIAlertView) rootView, alertBtnNegative, alertBtnPositive,
          alertDialogTitle, binding_alertHeaderLine, alertLayout, alertScrollView,
          alertTextContents);
    }
    // Example: if alert_scroll_view is absent, the block is left with id set to it, and the
    // message gives that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
