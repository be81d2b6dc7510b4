/*
 * Binds the settlement fund age check layout to typed references for its confirm button, birthday
 * field, separator, description text and top app bar. The layout's root must be the
 * NUISettlementFundAgeCheckView custom view. The top bar is an included layout, so bind finds its
 * container view and wraps it in a nested NuiTopAppBarBinding. Lookups stop at the first missing
 * view and report its resource name.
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
import com.callalin.platform.ui.policy.fundssettlement.view.NUISettlementFundAgeCheckView;

public final class NuiSettlementFundAgeCheckViewBinding implements ViewBinding {
    @NonNull
    private final NUISettlementFundAgeCheckView rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final TextView etBirthDay;

    /**
     * A plain View: the lookup does no cast, so any widget type under this id is accepted.
     */
    @NonNull
    public final View separatorbar;

    /**
     * A nested binding for the included top bar rather than a single view; the bar's children are
     * reached through its fields.
     */
    @NonNull
    public final NuiTopAppBarBinding topContainer;

    @NonNull
    public final TextView tvDesc;

    private NuiSettlementFundAgeCheckViewBinding(@NonNull NUISettlementFundAgeCheckView rootView,
            @NonNull Button btnConfirm, @NonNull TextView etBirthDay, @NonNull View separatorbar,
            @NonNull NuiTopAppBarBinding topContainer, @NonNull TextView tvDesc) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.etBirthDay = etBirthDay;
        this.separatorbar = separatorbar;
        this.topContainer = topContainer;
        this.tvDesc = tvDesc;
    }

    @Override
    @NonNull
    public NUISettlementFundAgeCheckView getRoot() {
        return rootView;
    }

    @NonNull
    public static NuiSettlementFundAgeCheckViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NuiSettlementFundAgeCheckViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false defers attaching to addView below, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.nui_settlement_fund_age_check_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NuiSettlementFundAgeCheckViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        missingId: {
            id = R.id.btnConfirm;
            // Order matters for the message: with both btnConfirm and tvDesc absent, the exception
            // names btnConfirm because its lookup ends the block first.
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
            View separatorbar = ViewBindings.findChildViewById(rootView, id);
            if (separatorbar == null) {
                break missingId;
            }

            id = R.id.topContainer;
            View topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }
            // The nested bind runs its own lookups, and any exception it throws propagates instead
            // of taking this method's missing-id path; tvDesc is looked up only after it returns.
            NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

            id = R.id.tvDesc;
            TextView tvDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            // Fails with ClassCastException if the layout's top view is not
            // NUISettlementFundAgeCheckView, even when every child was found.
            return new NuiSettlementFundAgeCheckViewBinding((NUISettlementFundAgeCheckView) rootView,
                    btnConfirm, etBirthDay, separatorbar, binding_topContainer, tvDesc);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
