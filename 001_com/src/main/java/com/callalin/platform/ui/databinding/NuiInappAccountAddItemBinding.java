/*
 * Binds the add-account row: an icon inside a frame container plus a title text and a description
 * text under a ConstraintLayout root. bind checks the four children in field order and throws
 * NullPointerException for the first one absent; inflate only creates the root and passes it to
 * bind.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiInappAccountAddItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The icon is looked up from the root, not from this container, so the lookup succeeds wherever
   * the icon sits under the root.
   */
  @NonNull
  public final FrameLayout flAddIconContainer;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final AppCompatTextView tvAddAccount;

  @NonNull
  public final AppCompatTextView tvAddAccountDescription;

  private NuiInappAccountAddItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAddIconContainer, @NonNull ImageView ivAddIcon,
      @NonNull AppCompatTextView tvAddAccount, @NonNull AppCompatTextView tvAddAccountDescription) {
    this.rootView = rootView;
    this.flAddIconContainer = flAddIconContainer;
    this.ivAddIcon = ivAddIcon;
    this.tvAddAccount = tvAddAccount;
    this.tvAddAccountDescription = tvAddAccountDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiInappAccountAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiInappAccountAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the row take its layout params; false leaves attaching to the
    // addView below.
    View root = inflater.inflate(R.layout.nui_inapp_account_add_item, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiInappAccountAddItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // If the container and the icon are both absent, the error names the container, since it is
      // tried first.
      id = R.id.flAddIconContainer;
      FrameLayout flAddIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAddIconContainer == null) {
        break missingId;
      }

      id = R.id.ivAddIcon;
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.tvAddAccount;
      // findChildViewById returns the type the variable asks for, so a plain TextView with this id
      // would throw ClassCastException at this assignment.
      AppCompatTextView tvAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAccount == null) {
        break missingId;
      }

      id = R.id.tvAddAccountDescription;
      AppCompatTextView tvAddAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAccountDescription == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new NuiInappAccountAddItemBinding((ConstraintLayout) rootView, flAddIconContainer,
          ivAddIcon, tvAddAccount, tvAddAccountDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
