/*
 * Wraps the layout nui_login_select_view_button_light. That layout's root is itself a single
 * AppCompatButton, so rootView and loginButton refer to the same view. Each inflate creates the
 * view tree and passes it to bind, which checks for null and casts the root.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.callalin.platform.ui.R;

public final class NuiLoginSelectViewButtonLightBinding {
  @NonNull
  private final AppCompatButton rootView;

  @NonNull
  public final AppCompatButton loginButton;

  private NuiLoginSelectViewButtonLightBinding(@NonNull AppCompatButton rootView,
      @NonNull AppCompatButton loginButton) {
    this.rootView = rootView;
    this.loginButton = loginButton;
  }

  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiLoginSelectViewButtonLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiLoginSelectViewButtonLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand afterwards. When attachToParent is true, parent
    // must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.nui_login_select_view_button_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiLoginSelectViewButtonLightBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup: the root must be an AppCompatButton, or the cast throws a
    // ClassCastException.
    AppCompatButton loginButton = (AppCompatButton) rootView;

    return new NuiLoginSelectViewButtonLightBinding((AppCompatButton) rootView, loginButton);
  }
}
