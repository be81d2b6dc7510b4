/*
 * Holds typed references to the views of the login layout so callers avoid repeated id lookups.
 * Either inflate overload builds the layout and hands the new root to bind, which finds each
 * required child by id, wraps the top bar subtree in its own binding and stores everything in one
 * immutable instance. Callers can also call bind directly on a view that is already inflated. Any
 * required child that cannot be found makes bind throw, so a returned binding never has null
 * fields.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView;
import com.callalin.platform.ui.common.NUIInputEditView;

/**
 * Instances are built only through bind, since the constructor is private; all fields are final
 * and set once.
 */
public final class NxpNexonLoginViewBinding {
  /**
   * The inflated root, exposed through getRoot; rootLayout below refers to this same object
   * because bind casts the one root view for both.
   */
  @NonNull
  private final com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView rootView;

  @NonNull
  public final NUIInputEditView etIdInput;

  @NonNull
  public final NUIInputEditView etPasswordInput;

  @NonNull
  public final ImageView loginTitle;

  @NonNull
  public final RelativeLayout midContainer;

  @NonNull
  public final TextView nploginJoinBtn;

  @NonNull
  public final Button nploginLoginBtn;

  @NonNull
  public final TextView nploginSearchidBtn;

  @NonNull
  public final TextView nploginSearchpwBtn;

  @NonNull
  public final com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView rootLayout;

  @NonNull
  public final LinearLayout signupLayout;

  /**
   * A nested binding for the included top app bar rather than a plain view, so the bar's own
   * children are reached through it.
   */
  @NonNull
  public final NuiTopAppBarBinding topContainer;

  @NonNull
  public final LinearLayout tvButtonListLayout;

  private NxpNexonLoginViewBinding(
      @NonNull com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView rootView,
      @NonNull NUIInputEditView etIdInput, @NonNull NUIInputEditView etPasswordInput,
      @NonNull ImageView loginTitle, @NonNull RelativeLayout midContainer,
      @NonNull TextView nploginJoinBtn, @NonNull Button nploginLoginBtn,
      @NonNull TextView nploginSearchidBtn, @NonNull TextView nploginSearchpwBtn,
      @NonNull com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView rootLayout,
      @NonNull LinearLayout signupLayout, @NonNull NuiTopAppBarBinding topContainer,
      @NonNull LinearLayout tvButtonListLayout) {
    this.rootView = rootView;
    this.etIdInput = etIdInput;
    this.etPasswordInput = etPasswordInput;
    this.loginTitle = loginTitle;
    this.midContainer = midContainer;
    this.nploginJoinBtn = nploginJoinBtn;
    this.nploginLoginBtn = nploginLoginBtn;
    this.nploginSearchidBtn = nploginSearchidBtn;
    this.nploginSearchpwBtn = nploginSearchpwBtn;
    this.rootLayout = rootLayout;
    this.signupLayout = signupLayout;
    this.topContainer = topContainer;
    this.tvButtonListLayout = tvButtonListLayout;
  }

  @NonNull
  public com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpNexonLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated unattached and added by hand afterwards, so bind always receives
   * the layout's own root instead of the parent; passing attachToParent as true with a null parent
   * fails at addView.
   */
  @NonNull
  public static NxpNexonLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, with attach false, still lets the inflater derive layout params for
    // root from it.
    View root = inflater.inflate(R.layout.nxp_nexon_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id in id before searching, and the first null result breaks out of the
   * labeled block with id still naming the missing view. For example, if etIdInput is found but
   * etPasswordInput is not, the checks stop there and the message names the password input id. A
   * found view of the wrong type fails its cast instead.
   */
  @NonNull
  public static NxpNexonLoginViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etIdInput;
      NUIInputEditView etIdInput = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
      if (etIdInput == null) {
        break missingId;
      }

      id = R.id.etPasswordInput;
      NUIInputEditView etPasswordInput = (NUIInputEditView) ViewBindings.findChildViewById(rootView, id);
      if (etPasswordInput == null) {
        break missingId;
      }

      id = R.id.login_title;
      ImageView loginTitle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.midContainer;
      RelativeLayout midContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (midContainer == null) {
        break missingId;
      }

      id = R.id.nplogin_join_btn;
      TextView nploginJoinBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nploginJoinBtn == null) {
        break missingId;
      }

      id = R.id.nplogin_login_btn;
      Button nploginLoginBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nploginLoginBtn == null) {
        break missingId;
      }

      id = R.id.nplogin_searchid_btn;
      TextView nploginSearchidBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nploginSearchidBtn == null) {
        break missingId;
      }

      id = R.id.nplogin_searchpw_btn;
      TextView nploginSearchpwBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nploginSearchpwBtn == null) {
        break missingId;
      }

      // The root is not looked up by id but cast directly, so a root of another class throws
      // ClassCastException here.
      com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView rootLayout = (com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView) rootView;

      id = R.id.signup_layout;
      LinearLayout signupLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (signupLayout == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // Binding the subtree may itself throw for a view missing inside the top bar, reported with
      // that inner id.
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      id = R.id.tvButtonListLayout;
      LinearLayout tvButtonListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvButtonListLayout == null) {
        break missingId;
      }

      return new NxpNexonLoginViewBinding((com.callalin.platform.ui.auth.provider.kr.view.NUINexonLoginView) rootView, etIdInput,
          etPasswordInput, loginTitle, midContainer, nploginJoinBtn, nploginLoginBtn,
          nploginSearchidBtn, nploginSearchpwBtn, rootLayout, signupLayout, binding_topContainer,
          tvButtonListLayout);
    }
    // Turns the numeric id into its package-qualified resource name so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
