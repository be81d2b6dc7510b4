/*
 * Binds a layout whose root is a single TextView that is also its only named view, so bind does no
 * lookups and only checks and casts the root.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callalin.platform.ui.R;

public final class NxpSettlementFundItemTermsBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same object as rootView, so getRoot and this field return the one TextView.
   */
  @NonNull
  public final TextView tvTerm;

  private NxpSettlementFundItemTermsBinding(@NonNull TextView rootView,
      @NonNull TextView tvTerm) {
    this.rootView = rootView;
    this.tvTerm = tvTerm;
  }

  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NxpSettlementFundItemTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NxpSettlementFundItemTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.nxp_settlement_fund_item_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NxpSettlementFundItemTermsBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly because no lookup would fail first. A root that is not a
    // TextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView tvTerm = (TextView) rootView;

    return new NxpSettlementFundItemTermsBinding((TextView) rootView, tvTerm);
  }
}
