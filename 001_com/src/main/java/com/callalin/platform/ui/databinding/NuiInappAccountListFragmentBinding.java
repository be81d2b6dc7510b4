/*
 * Binds the account list screen layout, a RecyclerView and a plain divider view under a
 * ConstraintLayout root. inflate creates the root without attaching, optionally adds it to the
 * parent, then bind looks up both children and fails on the first one missing.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiInappAccountListFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view is held; no adapter or layout manager is set here, that is left to the code
   * using this binding.
   */
  @NonNull
  public final RecyclerView rvAccountList;

  /**
   * Typed as plain View, so any widget with this id passes the lookup.
   */
  @NonNull
  public final View vAccountListTopDivider;

  private NuiInappAccountListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvAccountList, @NonNull View vAccountListTopDivider) {
    this.rootView = rootView;
    this.rvAccountList = rvAccountList;
    this.vAccountListTopDivider = vAccountListTopDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiInappAccountListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiInappAccountListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the false flag keeps the returned view the layout
    // root.
    View root = inflater.inflate(R.layout.nui_inapp_account_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiInappAccountListFragmentBinding bind(@NonNull View rootView) {
    // Stops at the first required child that is missing and reports its id.
    int id;
    missingId: {
      // The list is checked before the divider, so with both missing the list's id is reported.
      id = R.id.rvAccountList;
      RecyclerView rvAccountList = ViewBindings.findChildViewById(rootView, id);
      if (rvAccountList == null) {
        break missingId;
      }

      id = R.id.vAccountListTopDivider;
      View vAccountListTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (vAccountListTopDivider == null) {
        break missingId;
      }

      return new NuiInappAccountListFragmentBinding((ConstraintLayout) rootView, rvAccountList,
          vAccountListTopDivider);
    }
    // getResourceName turns the stored id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
