/*
 * Binds an alert content layout whose root is a custom content view. It exposes three message text
 * views, a button for showing the code, and a positive and negative button pair with the row that
 * holds them. inflate creates the layout and passes it to bind, which resolves all seven children
 * by id before building the immutable binding. bind throws an exception naming the first child it
 * cannot find.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.selector.playnow.view.NXPPlayNowCodeAlertContentView;

/**
 * Constructed only from bind; callers reach the custom root through getRoot and the children
 * through the public fields.
 */
public final class NxpPlayNowCodeAlertContentViewBinding {
  @NonNull
  private final NXPPlayNowCodeAlertContentView rootView;

  @NonNull
  public final Button alertBtnNegative;

  @NonNull
  public final Button alertBtnPositive;

  @NonNull
  public final LinearLayout alertButtonLayout;

  @NonNull
  public final Button playNowAlertShowPlayNowCodeButton;

  @NonNull
  public final TextView playNowChangeConflictMessageOne;

  @NonNull
  public final TextView playNowChangeConflictMessageThree;

  @NonNull
  public final TextView playNowChangeConflictMessageTwo;

  /**
   * Takes the root already cast to its custom type, so the constructor itself performs no checks.
   */
  private NxpPlayNowCodeAlertContentViewBinding(@NonNull NXPPlayNowCodeAlertContentView rootView,
      @NonNull Button alertBtnNegative, @NonNull Button alertBtnPositive,
      @NonNull LinearLayout alertButtonLayout,
      @NonNull Button playNowAlertShowPlayNowCodeButton,
      @NonNull TextView playNowChangeConflictMessageOne,
      @NonNull TextView playNowChangeConflictMessageThree,
      @NonNull TextView playNowChangeConflictMessageTwo) {
    this.rootView = rootView;
    this.alertBtnNegative = alertBtnNegative;
    this.alertBtnPositive = alertBtnPositive;
    this.alertButtonLayout = alertButtonLayout;
    this.playNowAlertShowPlayNowCodeButton = playNowAlertShowPlayNowCodeButton;
    this.playNowChangeConflictMessageOne = playNowChangeConflictMessageOne;
    this.playNowChangeConflictMessageThree = playNowChangeConflictMessageThree;
    this.playNowChangeConflictMessageTwo = playNowChangeConflictMessageTwo;
  }

  @NonNull
  public NXPPlayNowCodeAlertContentView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpPlayNowCodeAlertContentViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpPlayNowCodeAlertContentViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so that bind receives the custom root; when attachToParent is true
    // the parent must be non-null for the later addView.
    View root = inflater.inflate(R.layout.nxp_play_now_code_alert_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks follow the order of the ids rather than the order of the messages. With both the
   * second and third messages missing, the exception names play_now_change_conflict_message_three
   * because it is checked first.
   */
  @NonNull
  public static NxpPlayNowCodeAlertContentViewBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.alert_button_layout;
      LinearLayout alertButtonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertButtonLayout == null) {
        break missingId;
      }

      id = R.id.play_now_alert_show_play_now_code_button;
      Button playNowAlertShowPlayNowCodeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (playNowAlertShowPlayNowCodeButton == null) {
        break missingId;
      }

      id = R.id.play_now_change_conflict_message_one;
      TextView playNowChangeConflictMessageOne = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playNowChangeConflictMessageOne == null) {
        break missingId;
      }

      // Checked before message two; only which missing id gets reported depends on this order.
      id = R.id.play_now_change_conflict_message_three;
      TextView playNowChangeConflictMessageThree = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playNowChangeConflictMessageThree == null) {
        break missingId;
      }

      id = R.id.play_now_change_conflict_message_two;
      TextView playNowChangeConflictMessageTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playNowChangeConflictMessageTwo == null) {
        break missingId;
      }

      // The root cast happens only here, after the lookups, so a wrong root class throws
      // ClassCastException instead of the missing-view exception.
      return new NxpPlayNowCodeAlertContentViewBinding((NXPPlayNowCodeAlertContentView) rootView,
          alertBtnNegative, alertBtnPositive, alertButtonLayout, playNowAlertShowPlayNowCodeButton,
          playNowChangeConflictMessageOne, playNowChangeConflictMessageThree,
          playNowChangeConflictMessageTwo);
    }
    // The stored id is converted to its resource name so the message shows which layout entry is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
