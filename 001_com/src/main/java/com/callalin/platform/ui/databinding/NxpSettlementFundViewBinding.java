/*
 * Binds the settlement fund layout, rooted at an NXPSettlementFundView, to typed references to its
 * children and a nested top app bar binding. Inflation always ends in bind. bind resolves the
 * children in a fixed order and either returns a binding with every field set or throws, naming
 * the first id it could not find. The fields then point into that live view tree.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPSettlementFundView;

public final class NxpSettlementFundViewBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView etBirthDay;

  @NonNull
  private final NXPSettlementFundView rootView;

  /**
   * Held as a plain View, so bind checks no widget type for it, only that it is present.
   */
  @NonNull
  public final View separatorbar;

  @NonNull
  public final NuiTopAppBarBinding topContainer;

  @NonNull
  public final TextView tvDesc;

  /**
   * Private, so a binding can only exist after bind has found every child.
   */
  private NxpSettlementFundViewBinding(@NonNull NXPSettlementFundView rootView,
      @NonNull Button btnConfirm, @NonNull TextView etBirthDay, @NonNull View separatorbar,
      @NonNull NuiTopAppBarBinding topContainer, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etBirthDay = etBirthDay;
    this.separatorbar = separatorbar;
    this.topContainer = topContainer;
    this.tvDesc = tvDesc;
  }

  @NonNull
  public NXPSettlementFundView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpSettlementFundViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpSettlementFundViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout root and the view is added to
    // parent here. parent must therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nxp_settlement_fund_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpSettlementFundViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etBirthDay;
      TextView etBirthDay = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (etBirthDay == null) {
        break missingId;
      }

      id = R.id.separatorbar;
      // No cast here, so a view of any type with this id is accepted.
      View separatorbar = ViewBindings.findChildViewById(rootView, id);
      if (separatorbar == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // The app bar binding is built right after its view is found, so its own checks run before
      // tvDesc is looked up.
      NuiTopAppBarBinding bindingTopContainer = NuiTopAppBarBinding.bind(topContainer);

      id = R.id.tvDesc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root cast to NXPSettlementFundView comes after every lookup, so a root of the wrong
      // type surfaces only when all children are present.
      return new NxpSettlementFundViewBinding((NXPSettlementFundView) rootView, btnConfirm, etBirthDay, separatorbar,
          bindingTopContainer, tvDesc);
    }
    // id still holds the failed lookup's id. For a missing separatorbar, the message ends with its
    // full resource name, in the form package:id/separatorbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
