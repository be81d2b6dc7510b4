/*
 * Holds typed references to the views of the arena verification-code layout: a code field, a
 * verify button, cancel and main messages, a title, a mid container and the nested top app bar
 * binding. Both inflate paths inflate the layout unattached and pass its root to bind. bind
 * resolves the seven required views in order, reports the first absent one by its resource name,
 * and casts the root to NUIArenaVerificationCodeView only when all are found.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaVerificationCodeView;
import com.callalin.platform.ui.legacy.view.NXRightClickableEditTextView;

public final class NxpNexonArenaVerifyCodeViewBinding {
  /**
   * getRootView exposes this object as NUIArenaVerificationCodeView and getRoot as a plain View;
   * both return the same instance.
   */
  private final NUIArenaVerificationCodeView rootView;

  public final RelativeLayout midContainer;

  public final TextView nexonArenaVerifyCodeCancel;

  /**
   * Typed as NXRightClickableEditTextView, so the code field offers that class's methods rather
   * than NUIInputEditView's.
   */
  public final NXRightClickableEditTextView nexonArenaVerifyCodeCodeEditText;

  public final TextView nexonArenaVerifyCodeMainMessage;

  public final TextView nexonArenaVerifyCodeTitle;

  public final Button nexonArenaVerifyCodeVerify;

  public final NuiTopAppBarBinding topContainer;

  private NxpNexonArenaVerifyCodeViewBinding(NUIArenaVerificationCodeView rootView,
      RelativeLayout midContainer, TextView nexonArenaVerifyCodeCancel,
      NXRightClickableEditTextView nexonArenaVerifyCodeCodeEditText,
      TextView nexonArenaVerifyCodeMainMessage, TextView nexonArenaVerifyCodeTitle,
      Button nexonArenaVerifyCodeVerify, NuiTopAppBarBinding topContainer) {
    this.rootView = rootView;
    this.midContainer = midContainer;
    this.nexonArenaVerifyCodeCancel = nexonArenaVerifyCodeCancel;
    this.nexonArenaVerifyCodeCodeEditText = nexonArenaVerifyCodeCodeEditText;
    this.nexonArenaVerifyCodeMainMessage = nexonArenaVerifyCodeMainMessage;
    this.nexonArenaVerifyCodeTitle = nexonArenaVerifyCodeTitle;
    this.nexonArenaVerifyCodeVerify = nexonArenaVerifyCodeVerify;
    this.topContainer = topContainer;
  }

  public NUIArenaVerificationCodeView getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static NxpNexonArenaVerifyCodeViewBinding inflate(LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root is returned detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  public static NxpNexonArenaVerifyCodeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflate itself never attaches, so the returned view is the layout's root, not the
    // parent, and bind's root cast applies to the right view.
    View root = inflater.inflate(R.layout.nxp_nexon_arena_verify_code_view, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  public static NxpNexonArenaVerifyCodeViewBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Each break carries control past the return to the error path, with id naming the view whose
    // lookup returned null.
    missingId: {
      id = R.id.midContainer;
      RelativeLayout midContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (midContainer == null) {
        break missingId;
      }

      id = R.id.nexon_arena_verify_code_cancel;
      TextView nexonArenaVerifyCodeCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaVerifyCodeCancel == null) {
        break missingId;
      }

      id = R.id.nexon_arena_verify_code_code_edit_text;
      // Any view found here that is not an NXRightClickableEditTextView throws ClassCastException.
      // Nothing catches it, so it escapes bind unchanged.
      NXRightClickableEditTextView nexonArenaVerifyCodeCodeEditText = (NXRightClickableEditTextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaVerifyCodeCodeEditText == null) {
        break missingId;
      }

      id = R.id.nexon_arena_verify_code_main_message;
      TextView nexonArenaVerifyCodeMainMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaVerifyCodeMainMessage == null) {
        break missingId;
      }

      id = R.id.nexon_arena_verify_code_title;
      TextView nexonArenaVerifyCodeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaVerifyCodeTitle == null) {
        break missingId;
      }

      id = R.id.nexon_arena_verify_code_verify;
      Button nexonArenaVerifyCodeVerify = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaVerifyCodeVerify == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // Any checks on the top bar's own children are left to the nested binding.
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      return new NxpNexonArenaVerifyCodeViewBinding((NUIArenaVerificationCodeView) rootView, midContainer,
          nexonArenaVerifyCodeCancel, nexonArenaVerifyCodeCodeEditText, nexonArenaVerifyCodeMainMessage,
          nexonArenaVerifyCodeTitle, nexonArenaVerifyCodeVerify, binding_topContainer);
    }
    // Example: if the verify button and topContainer are both missing, the verify check runs sixth
    // of seven, so the message names the verify button's resource and topContainer is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
