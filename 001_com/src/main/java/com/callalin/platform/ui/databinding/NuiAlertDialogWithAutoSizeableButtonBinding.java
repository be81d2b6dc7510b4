/*
 * Holds typed references to the views of an alert dialog whose root is an
 * NUIAutoSizeableButtonAlertView. These are two buttons, a title, a header divider, a content
 * layout, a scroll view and a text body. inflate builds the view tree and hands it to bind, which
 * finds each child by id in turn. bind returns the holder only when all seven are present;
 * otherwise it throws a NullPointerException naming the first missing id. The header divider is an
 * included layout, so it is exposed as its own NuiHorizontalDividerBinding rather than as a raw
 * view.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAutoSizeableButtonAlertView;
import com.callalin.platform.ui.common.NUIScrollView;

public final class NuiAlertDialogWithAutoSizeableButtonBinding {
  private final NUIAutoSizeableButtonAlertView rootView;

  public final AppCompatButton alertBtnNegative;

  public final AppCompatButton alertBtnPositive;

  public final TextView alertDialogTitle;

  /**
   * Binding over the included divider layout; views inside the divider are reached through this
   * object, not as fields of this class.
   */
  public final NuiHorizontalDividerBinding alertHeaderLine;

  public final LinearLayout alertLayout;

  public final NUIScrollView alertScrollView;

  public final TextView alertTextContents;

  private NuiAlertDialogWithAutoSizeableButtonBinding(NUIAutoSizeableButtonAlertView rootView,
      AppCompatButton alertBtnNegative, AppCompatButton alertBtnPositive,
      TextView alertDialogTitle, NuiHorizontalDividerBinding alertHeaderLine,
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

  public View getRoot() {
    return getRootView();
  }

  public NUIAutoSizeableButtonAlertView getRootView() {
    return rootView;
  }

  public static NuiAlertDialogWithAutoSizeableButtonBinding inflate(LayoutInflater inflater) {
    // Convenience form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  public static NuiAlertDialogWithAutoSizeableButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, then adds the root itself;
    // parent must therefore be non-null in that case.
    View root = inflater.inflate(R.layout.nui_alert_dialog_with_auto_sizeable_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NuiAlertDialogWithAutoSizeableButtonBinding bind(View rootView) {
    // id is overwritten before each lookup so that, if a lookup returns null, the exception at the
    // end reports exactly that view.
    int id = R.id.alert_btn_negative;
    AppCompatButton alertBtnNegative = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
    if (alertBtnNegative != null) {
      id = R.id.alert_btn_positive;
      AppCompatButton alertBtnPositive = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (alertBtnPositive != null) {
        id = R.id.alert_dialog_title;
        TextView alertDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (alertDialogTitle != null) {
          id = R.id.alert_header_line;
          View alertHeaderLine = ViewBindings.findChildViewById(rootView, id);
          if (alertHeaderLine != null) {
            // Only the divider's root view is checked here; which views inside it are required is
            // left to NuiHorizontalDividerBinding.bind. The remaining lookups run only after it
            // returns.
            NuiHorizontalDividerBinding binding_alertHeaderLine = NuiHorizontalDividerBinding.bind(alertHeaderLine);

            id = R.id.alert_layout;
            LinearLayout alertLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (alertLayout != null) {
              id = R.id.alert_scroll_view;
              NUIScrollView alertScrollView = (NUIScrollView) ViewBindings.findChildViewById(rootView, id);
              if (alertScrollView != null) {
                id = R.id.alert_text_contents;
                TextView alertTextContents = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (alertTextContents != null) {
                  // The root is cast to NUIAutoSizeableButtonAlertView, so the layout's top view
                  // must be of that type.
                  return new NuiAlertDialogWithAutoSizeableButtonBinding((NUIAutoSizeableButtonAlertView) rootView,
                      alertBtnNegative, alertBtnPositive, alertDialogTitle, binding_alertHeaderLine, alertLayout,
                      alertScrollView, alertTextContents);
                }
              }
            }
          }
        }
      }
    }

    // reached when one of the required views is missing; id holds the missing view's id
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
