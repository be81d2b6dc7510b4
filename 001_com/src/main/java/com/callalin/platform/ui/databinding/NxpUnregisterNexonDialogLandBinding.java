/*
 * Binds a dialog layout rooted at a ConstraintLayout to typed references for sixteen children:
 * texts, divider and spacing views, two buttons, their container, three inner ConstraintLayouts
 * and a RecyclerView list. Both inflate overloads lead to bind. bind resolves the children in
 * alphabetical id order and throws on the first id it cannot find, naming it. Because only bind
 * reaches the private constructor, every public field of a returned binding is non-null and refers
 * into the view tree returned by getRoot.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;

public final class NxpUnregisterNexonDialogLandBinding {
  /**
   * A plain View with no cast: bind only requires that it exists and checks no widget type for it.
   */
  @NonNull
  public final View alertBottomSpacing;

  @NonNull
  public final Button alertBtnNegative;

  @NonNull
  public final Button alertBtnPositive;

  /**
   * Found among the root's descendants under its own id, so it is a different object from rootView
   * and from alertViewLayout.
   */
  @NonNull
  public final ConstraintLayout alertDescriptionLayout;

  /**
   * This is a plain TextView while alertFooterMessage is an AppCompatTextView. A view whose class
   * does not fit its field's type fails bind with ClassCastException, so layouts and callers must
   * keep these types in step.
   */
  @NonNull
  public final TextView alertDialogTitle;

  @NonNull
  public final View alertFooterLine;

  @NonNull
  public final AppCompatTextView alertFooterMessage;

  @NonNull
  public final View alertHeaderLine;

  @NonNull
  public final TextView alertPlayGameDescriptionMessage;

  @NonNull
  public final TextView alertPlayGameMessage;

  @NonNull
  public final ConstraintLayout alertPlayListLayout;

  @NonNull
  public final TextView alertTextHeader;

  @NonNull
  public final TextView alertTextHeaderWarning;

  @NonNull
  public final ConstraintLayout alertViewLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final RecyclerView playGameList;

  /**
   * The root is private, cast to ConstraintLayout in bind and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private, so bind calls it only once all sixteen children have been found.
   */
  private NxpUnregisterNexonDialogLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull View alertBottomSpacing, @NonNull Button alertBtnNegative,
      @NonNull Button alertBtnPositive, @NonNull ConstraintLayout alertDescriptionLayout,
      @NonNull TextView alertDialogTitle, @NonNull View alertFooterLine,
      @NonNull AppCompatTextView alertFooterMessage, @NonNull View alertHeaderLine,
      @NonNull TextView alertPlayGameDescriptionMessage, @NonNull TextView alertPlayGameMessage,
      @NonNull ConstraintLayout alertPlayListLayout, @NonNull TextView alertTextHeader,
      @NonNull TextView alertTextHeaderWarning, @NonNull ConstraintLayout alertViewLayout,
      @NonNull LinearLayout buttonLayout, @NonNull RecyclerView playGameList) {
    this.rootView = rootView;
    this.alertBottomSpacing = alertBottomSpacing;
    this.alertBtnNegative = alertBtnNegative;
    this.alertBtnPositive = alertBtnPositive;
    this.alertDescriptionLayout = alertDescriptionLayout;
    this.alertDialogTitle = alertDialogTitle;
    this.alertFooterLine = alertFooterLine;
    this.alertFooterMessage = alertFooterMessage;
    this.alertHeaderLine = alertHeaderLine;
    this.alertPlayGameDescriptionMessage = alertPlayGameDescriptionMessage;
    this.alertPlayGameMessage = alertPlayGameMessage;
    this.alertPlayListLayout = alertPlayListLayout;
    this.alertTextHeader = alertTextHeader;
    this.alertTextHeaderWarning = alertTextHeaderWarning;
    this.alertViewLayout = alertViewLayout;
    this.buttonLayout = buttonLayout;
    this.playGameList = playGameList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpUnregisterNexonDialogLandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's layout_ attributes have no parent to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpUnregisterNexonDialogLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false means the returned view is always the dialog root. parent must be
    // non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.nxp_unregister_nexon_dialog_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpUnregisterNexonDialogLandBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      // This is the first of sixteen lookups, done in a fixed order that stops at the first
      // missing id, so only that id is reported even if later ones are missing too.
      id = R.id.alert_bottom_spacing;
      View alertBottomSpacing = ViewBindings.findChildViewById(rootView, id);
      if (alertBottomSpacing == null) {
        break missingId;
      }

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

      id = R.id.alert_description_layout;
      ConstraintLayout alertDescriptionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.alert_dialog_title;
      TextView alertDialogTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertDialogTitle == null) {
        break missingId;
      }

      id = R.id.alert_footer_line;
      View alertFooterLine = ViewBindings.findChildViewById(rootView, id);
      if (alertFooterLine == null) {
        break missingId;
      }

      id = R.id.alert_footer_message;
      // Cast to AppCompatTextView, so a plain TextView with this id passes the null check but
      // fails here with ClassCastException.
      AppCompatTextView alertFooterMessage = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (alertFooterMessage == null) {
        break missingId;
      }

      id = R.id.alert_header_line;
      View alertHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (alertHeaderLine == null) {
        break missingId;
      }

      id = R.id.alert_play_game_description_message;
      TextView alertPlayGameDescriptionMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertPlayGameDescriptionMessage == null) {
        break missingId;
      }

      id = R.id.alert_play_game_message;
      TextView alertPlayGameMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertPlayGameMessage == null) {
        break missingId;
      }

      // alert_play_list_layout and play_game_list are separate lookups, and nothing here checks
      // that the list sits inside this layout.
      id = R.id.alert_play_list_layout;
      ConstraintLayout alertPlayListLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertPlayListLayout == null) {
        break missingId;
      }

      id = R.id.alert_text_header;
      TextView alertTextHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertTextHeader == null) {
        break missingId;
      }

      id = R.id.alert_text_header_warning;
      TextView alertTextHeaderWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (alertTextHeaderWarning == null) {
        break missingId;
      }

      id = R.id.alert_view_layout;
      ConstraintLayout alertViewLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (alertViewLayout == null) {
        break missingId;
      }

      id = R.id.button_layout;
      LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // This is the last lookup, so getting past it means every argument for the constructor is
      // non-null.
      id = R.id.play_game_list;
      RecyclerView playGameList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (playGameList == null) {
        break missingId;
      }

      // The root is cast only now, so a root of another type is reported by ClassCastException
      // only after all children exist.
      return new NxpUnregisterNexonDialogLandBinding((ConstraintLayout) rootView, alertBottomSpacing,
          alertBtnNegative, alertBtnPositive, alertDescriptionLayout, alertDialogTitle,
          alertFooterLine, alertFooterMessage, alertHeaderLine, alertPlayGameDescriptionMessage,
          alertPlayGameMessage, alertPlayListLayout, alertTextHeader, alertTextHeaderWarning,
          alertViewLayout, buttonLayout, playGameList);
    }
    // Reached only by break, with id holding the failed lookup. For example, if
    // alert_description_layout is absent but the spacing view and both buttons exist, the fourth
    // lookup breaks and the message names alert_description_layout by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
