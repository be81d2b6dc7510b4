/*
 * Holds typed references to the views of the arena reset-password layout: a code field,
 * new-password and confirm inputs, reset and cancel controls, a message, a title, a mid container
 * and the nested top app bar binding. Either inflate overload inflates the layout and passes its
 * root to bind, which resolves the views in a fixed order and throws on the first absent one. The
 * root is cast to NUIArenaResetPasswordView only after every lookup has passed.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaResetPasswordView;
import com.callalin.platform.ui.common.NUIInputEditView;
import com.callalin.platform.ui.legacy.view.NXRightClickableEditTextView;

public final class NxpNexonArenaResetPasswordViewBinding {
  /**
   * Private, and exposed through two getters that return this same object: getRootView with its
   * concrete type, getRoot as a plain View.
   */
  private final NUIArenaResetPasswordView rootView;

  /**
   * Required like every other child: a layout with no view under R.id.midContainer cannot be bound
   * at all.
   */
  public final RelativeLayout midContainer;

  public final TextView nexonArenaResetPasswordCancel;

  /**
   * Typed as NXRightClickableEditTextView, unlike the two password inputs, so this field offers
   * that class's methods rather than NUIInputEditView's.
   */
  public final NXRightClickableEditTextView nexonArenaResetPasswordCodeEditText;

  public final NUIInputEditView nexonArenaResetPasswordConfirmEditText;

  public final TextView nexonArenaResetPasswordMainMessage;

  public final NUIInputEditView nexonArenaResetPasswordPasswordEditText;

  public final Button nexonArenaResetPasswordReset;

  public final AppCompatTextView nexonArenaResetPasswordTitle;

  public final NuiTopAppBarBinding topContainer;

  private NxpNexonArenaResetPasswordViewBinding(NUIArenaResetPasswordView rootView,
      RelativeLayout midContainer, TextView nexonArenaResetPasswordCancel,
      NXRightClickableEditTextView nexonArenaResetPasswordCodeEditText,
      NUIInputEditView nexonArenaResetPasswordConfirmEditText,
      TextView nexonArenaResetPasswordMainMessage,
      NUIInputEditView nexonArenaResetPasswordPasswordEditText,
      Button nexonArenaResetPasswordReset,
      AppCompatTextView nexonArenaResetPasswordTitle,
      NuiTopAppBarBinding topContainer) {
    this.rootView = rootView;
    this.midContainer = midContainer;
    this.nexonArenaResetPasswordCancel = nexonArenaResetPasswordCancel;
    this.nexonArenaResetPasswordCodeEditText = nexonArenaResetPasswordCodeEditText;
    this.nexonArenaResetPasswordConfirmEditText = nexonArenaResetPasswordConfirmEditText;
    this.nexonArenaResetPasswordMainMessage = nexonArenaResetPasswordMainMessage;
    this.nexonArenaResetPasswordPasswordEditText = nexonArenaResetPasswordPasswordEditText;
    this.nexonArenaResetPasswordReset = nexonArenaResetPasswordReset;
    this.nexonArenaResetPasswordTitle = nexonArenaResetPasswordTitle;
    this.topContainer = topContainer;
  }

  public NUIArenaResetPasswordView getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static NxpNexonArenaResetPasswordViewBinding inflate(LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching, so the returned root is left
    // detached.
    return inflate(inflater, null, false);
  }

  public static NxpNexonArenaResetPasswordViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout's own root, which is what bind needs.
    // Passing the parent still lets the inflater build the root's layout params for it.
    View root = inflater.inflate(R.layout.nxp_nexon_arena_reset_password_view, parent, false);
    if (attachToParent) {
      // Attaching happens after inflating, so a true attachToParent needs a non-null parent or
      // this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all nine looked-up views are present. Otherwise it throws
   * NullPointerException naming the first missing id.
   */
  public static NxpNexonArenaResetPasswordViewBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.midContainer;
      RelativeLayout midContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (midContainer == null) {
        break missingId;
      }

      id = R.id.nexon_arena_reset_password_cancel;
      TextView nexonArenaResetPasswordCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaResetPasswordCancel == null) {
        break missingId;
      }

      id = R.id.nexon_arena_reset_password_code_edit_text;
      // A view under this id of any other class fails this cast with ClassCastException instead of
      // producing the missing-view error.
      NXRightClickableEditTextView nexonArenaResetPasswordCodeEditText = (NXRightClickableEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaResetPasswordCodeEditText == null) {
        break missingId;
      }

      id = R.id.nexon_arena_reset_password_confirm_edit_text;
      NUIInputEditView nexonArenaResetPasswordConfirmEditText = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaResetPasswordConfirmEditText == null) {
        break missingId;
      }

      id = R.id.nexon_arena_reset_password_main_message;
      TextView nexonArenaResetPasswordMainMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaResetPasswordMainMessage == null) {
        break missingId;
      }

      id = R.id.nexon_arena_reset_password_password_edit_text;
      NUIInputEditView nexonArenaResetPasswordPasswordEditText = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaResetPasswordPasswordEditText == null) {
        break missingId;
      }

      id = R.id.nexon_arena_reset_password_reset;
      Button nexonArenaResetPasswordReset = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaResetPasswordReset == null) {
        break missingId;
      }

      id = R.id.nexon_arena_reset_password_title;
      // Requires an AppCompatTextView. A view of another class under this id fails the cast before
      // the null check can run.
      AppCompatTextView nexonArenaResetPasswordTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaResetPasswordTitle == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      // The root cast comes last, so if rootView is not an NUIArenaResetPasswordView,
      // ClassCastException is raised only after every child was found.
      return new NxpNexonArenaResetPasswordViewBinding((NUIArenaResetPasswordView) rootView, midContainer,
          nexonArenaResetPasswordCancel, nexonArenaResetPasswordCodeEditText,
          nexonArenaResetPasswordConfirmEditText, nexonArenaResetPasswordMainMessage,
          nexonArenaResetPasswordPasswordEditText, nexonArenaResetPasswordReset,
          nexonArenaResetPasswordTitle, binding_topContainer);
    }
    // Example: if the code field and the title are both missing, the code field is checked third
    // and the title eighth, so the message names the code field's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
