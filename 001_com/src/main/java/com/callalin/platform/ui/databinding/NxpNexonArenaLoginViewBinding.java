/*
 * Holds typed references to the views of the arena login layout: the login button and its list
 * layout, the create-account and reset-password texts, the ID and password inputs, the title image
 * and the top app bar. Both inflate overloads inflate the layout and hand its root to bind, which
 * is where every view is resolved. bind checks each required view in a fixed order and throws on
 * the first one absent, so the private constructor only receives views that were found. The root
 * must itself be an NUIArenaLoginView, and it is stored twice, as rootView and rootLayout.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaLoginView;
import com.callalin.platform.ui.common.NUIInputEditView;

public final class NxpNexonArenaLoginViewBinding {
  private final NUIArenaLoginView rootView;

  public final Button nexonArenaLoginButton;

  public final LinearLayout nexonArenaLoginButtonListLayout;

  public final TextView nexonArenaLoginCreateAccountButton;

  public final NUIInputEditView nexonArenaLoginIdInputEditView;

  public final NUIInputEditView nexonArenaLoginPasswordInputEditView;

  public final TextView nexonArenaLoginResetPasswordButton;

  public final ImageView nexonArenaLoginTitle;

  /**
   * Same object as rootView. bind gets it by casting the root rather than by an id lookup, so it
   * can never be a different view.
   */
  public final NUIArenaLoginView rootLayout;

  /**
   * Wraps the included top app bar found under R.id.topContainer in its own binding, so the bar's
   * children are reached through that object.
   */
  public final NuiTopAppBarBinding topContainer;

  private NxpNexonArenaLoginViewBinding(NUIArenaLoginView rootView,
      Button nexonArenaLoginButton, LinearLayout nexonArenaLoginButtonListLayout,
      TextView nexonArenaLoginCreateAccountButton,
      NUIInputEditView nexonArenaLoginIdInputEditView,
      NUIInputEditView nexonArenaLoginPasswordInputEditView,
      TextView nexonArenaLoginResetPasswordButton,
      ImageView nexonArenaLoginTitle, NUIArenaLoginView rootLayout,
      NuiTopAppBarBinding topContainer) {
    this.rootView = rootView;
    this.nexonArenaLoginButton = nexonArenaLoginButton;
    this.nexonArenaLoginButtonListLayout = nexonArenaLoginButtonListLayout;
    this.nexonArenaLoginCreateAccountButton = nexonArenaLoginCreateAccountButton;
    this.nexonArenaLoginIdInputEditView = nexonArenaLoginIdInputEditView;
    this.nexonArenaLoginPasswordInputEditView = nexonArenaLoginPasswordInputEditView;
    this.nexonArenaLoginResetPasswordButton = nexonArenaLoginResetPasswordButton;
    this.nexonArenaLoginTitle = nexonArenaLoginTitle;
    this.rootLayout = rootLayout;
    this.topContainer = topContainer;
  }

  public NUIArenaLoginView getRootView() {
    return rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static NxpNexonArenaLoginViewBinding inflate(LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  public static NxpNexonArenaLoginViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // This inflate never attaches, because an attaching inflate returns the parent rather than the
    // layout's root. The parent is still passed so the root gets layout params suited to it.
    View root = inflater.inflate(R.layout.nxp_nexon_arena_login_view, parent, false);
    if (attachToParent) {
      // On this path parent must be non-null; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static NxpNexonArenaLoginViewBinding bind(View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The return inside the block is its only normal exit. Reaching the code after the block means
    // a break fired, and id still holds the lookup that failed.
    missingId: {
      id = R.id.nexon_arena_login_button;
      Button nexonArenaLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaLoginButton == null) {
        break missingId;
      }

      id = R.id.nexon_arena_login_button_list_layout;
      LinearLayout nexonArenaLoginButtonListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaLoginButtonListLayout == null) {
        break missingId;
      }

      id = R.id.nexon_arena_login_create_account_button;
      TextView nexonArenaLoginCreateAccountButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaLoginCreateAccountButton == null) {
        break missingId;
      }

      id = R.id.nexon_arena_login_id_input_edit_view;
      NUIInputEditView nexonArenaLoginIdInputEditView = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaLoginIdInputEditView == null) {
        break missingId;
      }

      id = R.id.nexon_arena_login_password_input_edit_view;
      NUIInputEditView nexonArenaLoginPasswordInputEditView = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaLoginPasswordInputEditView == null) {
        break missingId;
      }

      id = R.id.nexon_arena_login_reset_password_button;
      TextView nexonArenaLoginResetPasswordButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaLoginResetPasswordButton == null) {
        break missingId;
      }

      id = R.id.nexon_arena_login_title;
      ImageView nexonArenaLoginTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (nexonArenaLoginTitle == null) {
        break missingId;
      }

      // The root is cast here, before topContainer is checked. A root of another type therefore
      // throws ClassCastException even when the top bar is also missing.
      NUIArenaLoginView rootLayout = (NUIArenaLoginView) rootView;

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      return new NxpNexonArenaLoginViewBinding((NUIArenaLoginView) rootView, nexonArenaLoginButton,
          nexonArenaLoginButtonListLayout, nexonArenaLoginCreateAccountButton,
          nexonArenaLoginIdInputEditView, nexonArenaLoginPasswordInputEditView,
          nexonArenaLoginResetPasswordButton, nexonArenaLoginTitle, rootLayout, binding_topContainer);
    }
    // Example: if the title and topContainer are both absent, the title check runs first, so id
    // names the title. getResourceName turns that id into the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
