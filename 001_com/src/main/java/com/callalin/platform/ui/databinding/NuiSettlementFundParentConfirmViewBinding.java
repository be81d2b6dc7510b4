/*
 * Binds the settlement fund parent confirmation layout to typed fields. inflate loads the layout
 * and hands its root to bind, which looks up the no and yes buttons, the included top app bar and
 * the description text by id. The root itself is exposed through getRoot as a
 * NUISettlementFundParentConfirmView. Lookups run in a fixed order, and the first one that finds
 * nothing stops the rest and raises an exception naming that id.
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
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.policy.fundssettlement.view.NUISettlementFundParentConfirmView;

public final class NuiSettlementFundParentConfirmViewBinding implements ViewBinding {
  @NonNull
  private final NUISettlementFundParentConfirmView rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  @NonNull
  public final NuiTopAppBarBinding topContainer;

  @NonNull
  public final TextView tvDesc;

  private NuiSettlementFundParentConfirmViewBinding(@NonNull NUISettlementFundParentConfirmView rootView,
      @NonNull Button btnNo, @NonNull Button btnYes, @NonNull NuiTopAppBarBinding topContainer,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.topContainer = topContainer;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public NUISettlementFundParentConfirmView getRoot() {
    return rootView;
  }

  @NonNull
  public static NuiSettlementFundParentConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NuiSettlementFundParentConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and only added afterwards by addView, so
    // attachToParent true requires a non-null parent; a given parent still supplies layout params
    // either way.
    View root = inflater.inflate(R.layout.nui_settlement_fund_parent_confirm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NuiSettlementFundParentConfirmViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id naming the view that was missing; only a
    // full set of views reaches the return.
    missingId: {
      id = R.id.btnNo;
      Button btnNo = (Button) ViewBindings.findChildViewById(rootView, R.id.btnNo);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = (Button) ViewBindings.findChildViewById(rootView, R.id.btnYes);
      if (btnYes == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, R.id.topContainer);
      if (topContainer == null) {
        break missingId;
      }
      // The included top bar gets its own binding, built from the view found under the include's
      // id.
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      id = R.id.tvDesc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDesc);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast requires the root to be a NUISettlementFundParentConfirmView; any other root type
      // throws ClassCastException here, after all the lookups succeeded.
      return new NuiSettlementFundParentConfirmViewBinding((NUISettlementFundParentConfirmView) rootView,
          btnNo, btnYes, binding_topContainer, tvDesc);
    }
    // Reached only through a break, so id names the first view that was not found, for example
    // btnYes when btnNo exists but btnYes does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
