/*
 * Binds a dialog layout rooted at a ConstraintLayout to typed references for its title, header and
 * footer texts, divider lines, two buttons and their container, and a RecyclerView list. Both
 * inflate overloads end in bind. bind resolves thirteen children in a fixed order, repeating the
 * same find, check and break step for each, and throws on the first id not found. The binding
 * holds no state beyond these final references, each set once and pointing into the same view tree
 * that getRoot returns.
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

public final class NxpUnregisterNexonDialogBinding {
  @NonNull
  public final Button alertBtnNegative;

  @NonNull
  public final Button alertBtnPositive;

  /**
   * Typed as AppCompatTextView, so a view with this id that is only a plain TextView makes bind
   * fail with ClassCastException.
   */
  @NonNull
  public final AppCompatTextView alertDialogTitle;

  /**
   * Plain View fields such as this line accept any view type, since bind casts nothing for them.
   */
  @NonNull
  public final View alertFooterLine;

  @NonNull
  public final TextView alertFooterMessage;

  @NonNull
  public final View alertHeaderLine;

  @NonNull
  public final TextView alertPlayGameDescriptionMessage;

  @NonNull
  public final TextView alertPlayGameMessage;

  @NonNull
  public final TextView alertTextHeader;

  @NonNull
  public final TextView alertTextHeaderWarning;

  /**
   * Found among the root's descendants, so this is a different object from rootView even though
   * both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout alertViewLayout;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * bind only stores this reference and sets no adapter on the list.
   */
  @NonNull
  public final RecyclerView playGameList;

  /**
   * The root is kept private and exposed through getRoot; bind casts the given view to
   * ConstraintLayout for it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private and reached only from bind, by which point all thirteen views are non-null.
   */
  private NxpUnregisterNexonDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button alertBtnNegative, @NonNull Button alertBtnPositive,
      @NonNull AppCompatTextView alertDialogTitle, @NonNull View alertFooterLine,
      @NonNull TextView alertFooterMessage, @NonNull View alertHeaderLine,
      @NonNull TextView alertPlayGameDescriptionMessage, @NonNull TextView alertPlayGameMessage,
      @NonNull TextView alertTextHeader, @NonNull TextView alertTextHeaderWarning,
      @NonNull ConstraintLayout alertViewLayout, @NonNull LinearLayout buttonLayout,
      @NonNull RecyclerView playGameList) {
    this.rootView = rootView;
    this.alertBtnNegative = alertBtnNegative;
    this.alertBtnPositive = alertBtnPositive;
    this.alertDialogTitle = alertDialogTitle;
    this.alertFooterLine = alertFooterLine;
    this.alertFooterMessage = alertFooterMessage;
    this.alertHeaderLine = alertHeaderLine;
    this.alertPlayGameDescriptionMessage = alertPlayGameDescriptionMessage;
    this.alertPlayGameMessage = alertPlayGameMessage;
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
  public static NxpUnregisterNexonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout params
    // and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpUnregisterNexonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind gets the dialog root rather than parent. parent is
    // required when attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.nxp_unregister_nexon_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpUnregisterNexonDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so when several ids are
      // missing only the earliest one here is reported.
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
      // A view found here that is of another class fails this cast with ClassCastException instead
      // of reaching the missing-view message.
      AppCompatTextView alertDialogTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (alertDialogTitle == null) {
        break missingId;
      }

      id = R.id.alert_footer_line;
      View alertFooterLine = ViewBindings.findChildViewById(rootView, id);
      if (alertFooterLine == null) {
        break missingId;
      }

      id = R.id.alert_footer_message;
      TextView alertFooterMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.play_game_list;
      // This is the last lookup, so reaching the constructor below means all thirteen views were
      // found.
      RecyclerView playGameList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (playGameList == null) {
        break missingId;
      }

      // The root cast happens only now, after every child has been found.
      return new NxpUnregisterNexonDialogBinding((ConstraintLayout) rootView, alertBtnNegative,
          alertBtnPositive, alertDialogTitle, alertFooterLine, alertFooterMessage, alertHeaderLine,
          alertPlayGameDescriptionMessage, alertPlayGameMessage, alertTextHeader,
          alertTextHeaderWarning, alertViewLayout, buttonLayout, playGameList);
    }
    // id keeps the value of the failed lookup. If only button_layout is missing, all eleven
    // earlier lookups pass and the message ends with button_layout's full resource name, in the
    // form package:id/button_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
