/*
 * Binds a stepper variant with a visible value: decrease and increase image buttons plus a value
 * text, all under a LinearLayout root. inflate loads the layout unattached and hands the root to
 * bind. bind checks the three children by id in order, stops at the first one missing and throws
 * an exception naming it. The root doubles as stepperLayout, so getRoot and stepperLayout refer to
 * the same LinearLayout.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiStepperVisiblieValueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton decreaseButton;

  @NonNull
  public final ImageButton increaseButton;

  @NonNull
  public final LinearLayout stepperLayout;

  @NonNull
  public final TextView valueText;

  private NuiStepperVisiblieValueBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton decreaseButton, @NonNull ImageButton increaseButton,
      @NonNull LinearLayout stepperLayout, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.decreaseButton = decreaseButton;
    this.increaseButton = increaseButton;
    this.stepperLayout = stepperLayout;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiStepperVisiblieValueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiStepperVisiblieValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView does it afterwards, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.nui_stepper_visiblie_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiStepperVisiblieValueBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out here with id left at the view that failed.
    missingId: {
      id = R.id.decreaseButton;
      ImageButton decreaseButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.decreaseButton);
      if (decreaseButton == null) {
        break missingId;
      }

      id = R.id.increaseButton;
      ImageButton increaseButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.increaseButton);
      if (increaseButton == null) {
        break missingId;
      }

      // Taken from the root without a lookup and before valueText is checked; a root that is not a
      // LinearLayout throws ClassCastException here, ahead of any missing-view error.
      LinearLayout stepperLayout = (LinearLayout) rootView;

      id = R.id.valueText;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, R.id.valueText);
      if (valueText == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field; it is the same object as
      // stepperLayout.
      return new NuiStepperVisiblieValueBinding((LinearLayout) rootView, decreaseButton,
          increaseButton, stepperLayout, valueText);
    }
    // id names the first view not found, for example valueText when both buttons were present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
