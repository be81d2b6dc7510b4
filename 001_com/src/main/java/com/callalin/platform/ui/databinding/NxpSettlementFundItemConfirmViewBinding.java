/*
 * Wraps the settlement item confirmation layout, rooted at an NXPSettlementFundItemConfirmView, in
 * a holder of typed references to its children and a nested top app bar binding. Both inflate
 * overloads end in bind. bind looks up each required child once, in a fixed order, and throws on
 * the first one it cannot find. Instances only come from bind through the private constructor, so
 * every public field of a returned binding is non-null and points into the view tree that getRoot
 * returns.
 */
package com.callalin.platform.ui.databinding;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPSettlementFundItemConfirmView;

public final class NxpSettlementFundItemConfirmViewBinding {
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LinearLayout llItemInfo;

  @NonNull
  private final NXPSettlementFundItemConfirmView rootView;

  /**
   * topContainer is a second binding built over the included app bar view, not a view itself, so
   * the app bar's inner views are reached through its own fields.
   */
  @NonNull
  public final NuiTopAppBarBinding topContainer;

  @NonNull
  public final TextView tvItemName;

  @NonNull
  public final TextView tvItemPrice;

  @NonNull
  public final LinearLayout tvTermsListLayout;

  /**
   * Private, so bind is the only caller, and it calls this only after every lookup has succeeded.
   */
  private NxpSettlementFundItemConfirmViewBinding(@NonNull NXPSettlementFundItemConfirmView rootView,
      @NonNull Button btnConfirm, @NonNull LinearLayout llItemInfo,
      @NonNull NuiTopAppBarBinding topContainer, @NonNull TextView tvItemName,
      @NonNull TextView tvItemPrice, @NonNull LinearLayout tvTermsListLayout) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.llItemInfo = llItemInfo;
    this.topContainer = topContainer;
    this.tvItemName = tvItemName;
    this.tvItemPrice = tvItemPrice;
    this.tvTermsListLayout = tvTermsListLayout;
  }

  @NonNull
  public NXPSettlementFundItemConfirmView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpSettlementFundItemConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes have nothing to resolve against and the
    // view is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpSettlementFundItemConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the layout's own root rather than the parent,
    // while parent still supplies layout params. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.nxp_settlement_fund_item_confirm_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpSettlementFundItemConfirmViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error below names the missing one.
    int id;
    missingId: {
      id = R.id.btnConfirm;
      // If a view with this id exists but has another type, the cast fails with ClassCastException
      // rather than the missing-view error.
      Button btnConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.llItemInfo;
      LinearLayout llItemInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llItemInfo == null) {
        break missingId;
      }

      id = R.id.topContainer;
      View topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }
      // Reached only once the app bar view was found, so the nested binding's own checks run here,
      // before the remaining lookups.
      NuiTopAppBarBinding bindingTopContainer = NuiTopAppBarBinding.bind(topContainer);

      id = R.id.tvItemName;
      TextView tvItemName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      id = R.id.tvItemPrice;
      TextView tvItemPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvItemPrice == null) {
        break missingId;
      }

      id = R.id.tvTermsListLayout;
      LinearLayout tvTermsListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvTermsListLayout == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type is reported only after every child
      // lookup has passed.
      return new NxpSettlementFundItemConfirmViewBinding((NXPSettlementFundItemConfirmView) rootView, btnConfirm,
          llItemInfo, bindingTopContainer, tvItemName, tvItemPrice, tvTermsListLayout);
    }
    // Reached only through a break, with id still set just before the failed lookup. For example,
    // a missing tvItemPrice puts its full resource name, in the form package:id/tvItemPrice, into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
