/*
 * Binds the light variant of the alert dialog layout, nui_alert_dialog_light, to the same seven
 * child ids as the standard alert binding, with an NUIAlertView root. The one structural
 * difference is the header line, which is wrapped in NuiHorizontalDividerLightBinding. inflate
 * passes the new root to bind, which resolves each child in order and throws naming the first
 * missing id.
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

public final class NuiAlertDialogLightBinding {
  private final NUIAlertView rootView;

  public final Button alertBtnNegative;

  public final Button alertBtnPositive;

  public final AppCompatTextView alertDialogTitle;

  /**
   * Typed as the light divider binding and built by binding the view found under
   * alert_header_line.
   */
  public final NuiHorizontalDividerLightBinding alertHeaderLine;

  public final LinearLayout alertLayout;

  public final NUIScrollView alertScrollView;

  public final TextView alertTextContents;

  private NuiAlertDialogLightBinding(NUIAlertView rootView,
      Button alertBtnNegative, Button alertBtnPositive,
      AppCompatTextView alertDialogTitle,
      NuiHorizontalDividerLightBinding alertHeaderLine,
      LinearLayout alertLayout, NUIScrollView alertScrollView,
      TextView alertTextContents) {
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

  public static NuiAlertDialogLightBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NuiAlertDialogLightBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters; the explicit
    // addView below attaches the root when requested.
    View root = inflater.inflate(R.layout.nui_alert_dialog_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NuiAlertDialogLightBinding bind(View rootView) {
    int id;
    // Breaking out of this block leaves id set to the failing lookup; only a full pass reaches the
    // return inside it.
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
      // The title must be an AppCompatTextView; a plain TextView with this id would fail this cast
      // with ClassCastException instead of producing the missing-view error.
      AppCompatTextView alertDialogTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (alertDialogTitle == null) {
        break missingId;
      }

      id = R.id.alert_header_line;
      View alertHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (alertHeaderLine == null) {
        break missingId;
      }
      // The header view is bound only after the null check, so a missing header is reported by its
      // id rather than failing inside the divider binding.
      NuiHorizontalDividerLightBinding binding_alertHeaderLine = NuiHorizontalDividerLightBinding.bind(alertHeaderLine);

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

      // The root cast comes last, so a root of the wrong type surfaces only when all children
      // exist.
      return new NuiAlertDialogLightBinding((NUIAlertView) rootView, alertBtnNegative,
          alertBtnPositive, alertDialogTitle, binding_alertHeaderLine, alertLayout,
          alertScrollView, alertTextContents);
    }
    // Example: with alert_text_contents absent, the six earlier lookups pass, id ends as that id,
    // and the thrown message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
