/*
 * Holds typed references to the views of the arena send-code layout: an ID input, a send button,
 * main and cancel messages, a title, a mid container and the nested top app bar binding. The
 * inflate overloads only inflate the layout and delegate to bind. bind looks up seven views in
 * order and stops at the first absent one; when all are found, it casts the root to
 * NUIArenaSendCodeView and builds the binding.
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
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaSendCodeView;
import com.callalin.platform.ui.common.NUIInputEditView;

public final class NxpNexonArenaSendCodeViewBinding {
  private final NUIArenaSendCodeView rootView;

  public final RelativeLayout midContainer;

  public final TextView nexonArenaSendCodeCancelMessage;

  public final NUIInputEditView nexonArenaSendCodeIdEditText;

  public final TextView nexonArenaSendCodeMainMessage;

  public final Button nexonArenaSendCodeSendCode;

  public final TextView nexonArenaSendCodeTitle;

  /**
   * NuiTopAppBarBinding.bind builds this from the view under R.id.topContainer, so the bar's
   * children are reached through this nested object.
   */
  public final NuiTopAppBarBinding topContainer;

  private NxpNexonArenaSendCodeViewBinding(NUIArenaSendCodeView rootView,
      RelativeLayout midContainer,
      TextView nexonArenaSendCodeCancelMessage,
      NUIInputEditView nexonArenaSendCodeIdEditText,
      TextView nexonArenaSendCodeMainMessage, Button nexonArenaSendCodeSendCode,
      TextView nexonArenaSendCodeTitle, NuiTopAppBarBinding topContainer) {
    this.rootView = rootView;
    this.midContainer = midContainer;
    this.nexonArenaSendCodeCancelMessage = nexonArenaSendCodeCancelMessage;
    this.nexonArenaSendCodeIdEditText = nexonArenaSendCodeIdEditText;
    this.nexonArenaSendCodeMainMessage = nexonArenaSendCodeMainMessage;
    this.nexonArenaSendCodeSendCode = nexonArenaSendCodeSendCode;
    this.nexonArenaSendCodeTitle = nexonArenaSendCodeTitle;
    this.topContainer = topContainer;
  }

  public NUIArenaSendCodeView getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static NxpNexonArenaSendCodeViewBinding inflate(LayoutInflater inflater) {
    // A null parent means the inflater cannot derive layout params for the root, and the root is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  public static NxpNexonArenaSendCodeViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's root rather than the parent, which is what bind
    // must receive; attaching is done by hand below.
    View root = inflater.inflate(R.layout.nxp_nexon_arena_send_code_view, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success every looked-up view is non-null. A missing view throws NullPointerException, and a
   * view of the wrong type throws ClassCastException at its cast.
   */
  public static NxpNexonArenaSendCodeViewBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Leaving this block by break skips the return. The lines after it therefore run only on
    // failure, and they read the id set just before the failed check.
    missingId: {
      id = R.id.midContainer;
      RelativeLayout midContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (midContainer == null) {
        break missingId;
      }

      id = R.id.nexon_arena_send_code_cancel_message;
      TextView nexonArenaSendCodeCancelMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaSendCodeCancelMessage == null) {
        break missingId;
      }

      id = R.id.nexon_arena_send_code_id_edit_text;
      NUIInputEditView nexonArenaSendCodeIdEditText = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaSendCodeIdEditText == null) {
        break missingId;
      }

      id = R.id.nexon_arena_send_code_main_message;
      TextView nexonArenaSendCodeMainMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaSendCodeMainMessage == null) {
        break missingId;
      }

      id = R.id.nexon_arena_send_code_send_code;
      Button nexonArenaSendCodeSendCode = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaSendCodeSendCode == null) {
        break missingId;
      }

      id = R.id.nexon_arena_send_code_title;
      TextView nexonArenaSendCodeTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaSendCodeTitle == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      // The root is cast only after all seven lookups pass, so a root of another type surfaces as
      // ClassCastException rather than as the missing-view message.
      return new NxpNexonArenaSendCodeViewBinding((NUIArenaSendCodeView) rootView, midContainer,
          nexonArenaSendCodeCancelMessage, nexonArenaSendCodeIdEditText, nexonArenaSendCodeMainMessage,
          nexonArenaSendCodeSendCode, nexonArenaSendCodeTitle, binding_topContainer);
    }
    // Example: if only the send button is missing, the first four checks pass and the fifth breaks
    // with id set to its resource. The message then carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
