/*
 * Binds a confirm layout under a custom confirm view root, with yes and no buttons, a description
 * text and an included top app bar. bind looks up each child by id, wraps the top bar view in its
 * own binding, and throws naming the first missing id.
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
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPSettlementFundConfirmView;

public final class NxpSettlementFundConfirmViewBinding {
  @NonNull
  private final NXPSettlementFundConfirmView rootView;

  @NonNull
  public final Button btnNo;

  @NonNull
  public final Button btnYes;

  /**
   * A nested binding rather than a view, built by binding the top bar subtree during bind.
   */
  @NonNull
  public final NuiTopAppBarBinding topContainer;

  @NonNull
  public final TextView tvDesc;

  private NxpSettlementFundConfirmViewBinding(@NonNull NXPSettlementFundConfirmView rootView,
      @NonNull Button btnNo, @NonNull Button btnYes, @NonNull NuiTopAppBarBinding topContainer,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.topContainer = topContainer;
    this.tvDesc = tvDesc;
  }

  @NonNull
  public NXPSettlementFundConfirmView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpSettlementFundConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpSettlementFundConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nxp_settlement_fund_confirm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpSettlementFundConfirmViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNo;
      Button btnNo = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button btnYes = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      // The top bar is fetched as a plain View first so the null check can run before it is handed
      // to the nested binding.
      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // This nested bind can throw for a view missing inside the top bar, and in that case tvDesc
      // is never checked.
      NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

      id = R.id.tvDesc;
      TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      return new NxpSettlementFundConfirmViewBinding((NXPSettlementFundConfirmView) rootView, btnNo,
          btnYes, binding_topContainer, tvDesc);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
