/*
 * Binds an alert frame layout whose custom root contains a scroll view, its scrolling contents and
 * a message area, all under a constraint layout. inflate creates the layout detached and hands it
 * to bind. bind looks up the four children by id and fails on the first one that is absent.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.selector.playnow.view.NXPPlayNowCodeAlertView;
import com.callalin.platform.ui.common.NUIScrollView;

public final class NxpPlayNowCodeAlertViewBinding {
  @NonNull
  private final NXPPlayNowCodeAlertView rootView;

  @NonNull
  public final LinearLayout alertMessageContentsLayout;

  @NonNull
  public final LinearLayout alertScrollContents;

  /**
   * Held as the custom scroll view type, so bind's cast requires that class or a subclass at this
   * id.
   */
  @NonNull
  public final NUIScrollView alertScrollView;

  @NonNull
  public final ConstraintLayout alertViewLayout;

  private NxpPlayNowCodeAlertViewBinding(@NonNull NXPPlayNowCodeAlertView rootView,
      @NonNull LinearLayout alertMessageContentsLayout,
      @NonNull LinearLayout alertScrollContents, @NonNull NUIScrollView alertScrollView,
      @NonNull ConstraintLayout alertViewLayout) {
    this.rootView = rootView;
    this.alertMessageContentsLayout = alertMessageContentsLayout;
    this.alertScrollContents = alertScrollContents;
    this.alertScrollView = alertScrollView;
    this.alertViewLayout = alertViewLayout;
  }

  @NonNull
  public NXPPlayNowCodeAlertView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpPlayNowCodeAlertViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpPlayNowCodeAlertViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView below; a true attachToParent with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.nxp_play_now_code_alert_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks alert_message_contents_layout, alert_scroll_contents, alert_scroll_view, then
   * alert_view_layout. If only the scroll view is missing, the first two lookups succeed and the
   * exception names alert_scroll_view.
   */
  @NonNull
  public static NxpPlayNowCodeAlertViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alert_message_contents_layout;
      LinearLayout alertMessageContentsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertMessageContentsLayout == null) {
        break missingId;
      }

      id = R.id.alert_scroll_contents;
      LinearLayout alertScrollContents = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertScrollContents == null) {
        break missingId;
      }

      id = R.id.alert_scroll_view;
      NUIScrollView alertScrollView = (NUIScrollView) ViewBindings.findChildViewById(rootView, id);
      if (alertScrollView == null) {
        break missingId;
      }

      id = R.id.alert_view_layout;
      ConstraintLayout alertViewLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertViewLayout == null) {
        break missingId;
      }

      // The root is cast to the custom alert view only after all four children are found.
      return new NxpPlayNowCodeAlertViewBinding((NXPPlayNowCodeAlertView) rootView,
          alertMessageContentsLayout, alertScrollContents, alertScrollView, alertViewLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
