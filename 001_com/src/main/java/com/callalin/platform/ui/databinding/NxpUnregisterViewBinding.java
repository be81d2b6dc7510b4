/*
 * Binds the nxp_unregister_view layout, whose root is an NXPNexonUnregisterView, to a typed holder
 * of its login text, login icon, unregister button and included top app bar. Both inflate
 * overloads end in bind, which checks each required child in turn and stops at the first missing
 * one, throwing NullPointerException with that view's resource name.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.account.view.NXPNexonUnregisterView;

public final class NxpUnregisterViewBinding {
  @NonNull
  private final NXPNexonUnregisterView rootView;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final ImageView loginTypeIcon;

  @NonNull
  public final Button nexonUnregisterButton;

  /**
   * Holds the binding of the included top app bar rather than its view, so that bar's own children
   * are reached through it.
   */
  @NonNull
  public final NuiTopAppBarBinding topContainer;

  private NxpUnregisterViewBinding(@NonNull NXPNexonUnregisterView rootView,
      @NonNull TextView loginText, @NonNull ImageView loginTypeIcon,
      @NonNull Button nexonUnregisterButton, @NonNull NuiTopAppBarBinding topContainer) {
    this.rootView = rootView;
    this.loginText = loginText;
    this.loginTypeIcon = loginTypeIcon;
    this.nexonUnregisterButton = nexonUnregisterButton;
    this.topContainer = topContainer;
  }

  @NonNull
  public NXPNexonUnregisterView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpUnregisterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpUnregisterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout root that bind casts;
    // attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.nxp_unregister_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpUnregisterViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.login_text;
      TextView loginText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.login_type_icon;
      ImageView loginTypeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (loginTypeIcon == null) {
        break missingId;
      }

      id = R.id.nexon_unregister_button;
      Button nexonUnregisterButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (nexonUnregisterButton == null) {
        break missingId;
      }

      // The include is found by the id on its include tag and then bound through
      // NuiTopAppBarBinding.bind, so its subtree gets its own typed holder.
      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      // Throws ClassCastException if the root passed in is not an NXPNexonUnregisterView.
      return new NxpUnregisterViewBinding((NXPNexonUnregisterView) rootView, loginText,
          loginTypeIcon, nexonUnregisterButton, binding_topContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
