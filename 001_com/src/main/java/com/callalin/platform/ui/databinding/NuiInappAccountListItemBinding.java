/*
 * Binds one row of the account list, a LinearLayout root whose fields cover a header with text and
 * icon, an account content area with name and email texts, a login-type icon, a barrier, and
 * delete and logout controls. bind looks up ten children by id in field order and throws on the
 * first one absent. The eleventh field, llAccountItemContainer, is the root itself and needs no
 * lookup. inflate creates the root without attaching and passes it to bind.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiInappAccountListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper view that positions against the views it references; it
   * is looked up like the others and must be present.
   */
  @NonNull
  public final Barrier barrierActionButton;

  @NonNull
  public final ConstraintLayout clAccountContent;

  @NonNull
  public final FrameLayout flLogout;

  @NonNull
  public final ImageView ivCurrentUserHeaderIcon;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivLoginTypeIcon;

  /**
   * Same object as the root returned by getRoot, exposed under a second name.
   */
  @NonNull
  public final LinearLayout llAccountItemContainer;

  @NonNull
  public final LinearLayout llCurrentUserHeader;

  @NonNull
  public final TextView tvCurrentUserHeader;

  @NonNull
  public final TextView tvDisplayName;

  @NonNull
  public final TextView tvEmail;

  private NuiInappAccountListItemBinding(@NonNull LinearLayout rootView,
      @NonNull Barrier barrierActionButton, @NonNull ConstraintLayout clAccountContent,
      @NonNull FrameLayout flLogout, @NonNull ImageView ivCurrentUserHeaderIcon,
      @NonNull ImageView ivDelete, @NonNull ImageView ivLoginTypeIcon,
      @NonNull LinearLayout llAccountItemContainer, @NonNull LinearLayout llCurrentUserHeader,
      @NonNull TextView tvCurrentUserHeader, @NonNull TextView tvDisplayName,
      @NonNull TextView tvEmail) {
    this.rootView = rootView;
    this.barrierActionButton = barrierActionButton;
    this.clAccountContent = clAccountContent;
    this.flLogout = flLogout;
    this.ivCurrentUserHeaderIcon = ivCurrentUserHeaderIcon;
    this.ivDelete = ivDelete;
    this.ivLoginTypeIcon = ivLoginTypeIcon;
    this.llAccountItemContainer = llAccountItemContainer;
    this.llCurrentUserHeader = llCurrentUserHeader;
    this.tvCurrentUserHeader = tvCurrentUserHeader;
    this.tvDisplayName = tvDisplayName;
    this.tvEmail = tvEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiInappAccountListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiInappAccountListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but not attached; attaching happens in the
    // next step only when asked.
    View root = inflater.inflate(R.layout.nui_inapp_account_list_item, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiInappAccountListItemBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // Lookups run barrier, content, logout, header icon, delete, login-type icon, then header,
      // header text, name, email; the first null ends the search.
      id = R.id.barrierActionButton;
      Barrier barrierActionButton = ViewBindings.findChildViewById(rootView, id);
      if (barrierActionButton == null) {
        break missingId;
      }

      id = R.id.clAccountContent;
      ConstraintLayout clAccountContent = ViewBindings.findChildViewById(rootView, id);
      if (clAccountContent == null) {
        break missingId;
      }

      id = R.id.flLogout;
      FrameLayout flLogout = ViewBindings.findChildViewById(rootView, id);
      if (flLogout == null) {
        break missingId;
      }

      id = R.id.ivCurrentUserHeaderIcon;
      ImageView ivCurrentUserHeaderIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrentUserHeaderIcon == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.ivLoginTypeIcon;
      ImageView ivLoginTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLoginTypeIcon == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than searched, so it can never be the
      // missing view, and id keeps the login-type icon's id until the next assignment.
      LinearLayout llAccountItemContainer = (LinearLayout) rootView;

      id = R.id.llCurrentUserHeader;
      // findChildViewById searches the root's children and their descendants, so the header can
      // sit at any depth below the root.
      LinearLayout llCurrentUserHeader = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentUserHeader == null) {
        break missingId;
      }

      id = R.id.tvCurrentUserHeader;
      TextView tvCurrentUserHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentUserHeader == null) {
        break missingId;
      }

      id = R.id.tvDisplayName;
      TextView tvDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayName == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for the container field, so both fields
      // refer to the same LinearLayout.
      return new NuiInappAccountListItemBinding((LinearLayout) rootView, barrierActionButton,
          clAccountContent, flLogout, ivCurrentUserHeaderIcon, ivDelete, ivLoginTypeIcon,
          llAccountItemContainer, llCurrentUserHeader, tvCurrentUserHeader, tvDisplayName, tvEmail);
    }
    // Example: if only tvEmail is missing, the nine earlier lookups pass, id holds R.id.tvEmail,
    // and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
