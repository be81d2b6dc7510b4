/*
 * Binds a stepper layout, a LinearLayout root holding decrease and increase image buttons with a
 * divider view between them. inflate loads the layout unattached and passes the root to bind,
 * which looks up each child by id in a fixed order. The first child it does not find stops the
 * lookup and raises an exception naming that id. The root is exposed twice, as getRoot and as
 * stepperLayout, both pointing at the same LinearLayout.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiStepperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton decreaseButton;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageButton increaseButton;

  @NonNull
  public final LinearLayout stepperLayout;

  private NuiStepperBinding(@NonNull LinearLayout rootView, @NonNull ImageButton decreaseButton,
      @NonNull View divider, @NonNull ImageButton increaseButton,
      @NonNull LinearLayout stepperLayout) {
    this.rootView = rootView;
    this.decreaseButton = decreaseButton;
    this.divider = divider;
    this.increaseButton = increaseButton;
    this.stepperLayout = stepperLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiStepperBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and receives no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiStepperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation through addView, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.nui_stepper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiStepperBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A break with id still set to the failing view skips the return and falls through to the
    // error below.
    missingId: {
      id = R.id.decreaseButton;
      ImageButton decreaseButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.decreaseButton);
      if (decreaseButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // The divider is kept as a plain View, so its concrete widget type is not checked.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.increaseButton;
      ImageButton increaseButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.increaseButton);
      if (increaseButton == null) {
        break missingId;
      }

      // stepperLayout is not looked up; it is the root itself, so the root must be a LinearLayout
      // or the cast throws ClassCastException.
      LinearLayout stepperLayout = (LinearLayout) rootView;

      return new NuiStepperBinding((LinearLayout) rootView, decreaseButton, divider, increaseButton,
          stepperLayout);
    }
    // id names the first missing view, for example increaseButton when decreaseButton and divider
    // were both found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
