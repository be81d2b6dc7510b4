/*
 * Wraps a layout that consists of one TextView, exposed both as the root and as tvTerm, so binding
 * is a null check and a cast with no child lookup.
 */
package com.callalin.platform.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;

public final class NuiSettlementFundItemTermsBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Same object as rootView; callers may use either field.
     */
    @NonNull
    public final TextView tvTerm;

    private NuiSettlementFundItemTermsBinding(@NonNull TextView rootView, @NonNull TextView tvTerm) {
        this.rootView = rootView;
        this.tvTerm = tvTerm;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static NuiSettlementFundItemTermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NuiSettlementFundItemTermsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false means addView alone attaches the view, and parent must then be non-null.
        View root = inflater.inflate(R.layout.nui_settlement_fund_item_terms, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NuiSettlementFundItemTermsBinding bind(@NonNull View rootView) {
        // Casting null would pass silently, so this check fails early with the parameter name; a
        // root that is not a TextView throws ClassCastException below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        TextView tvTerm = (TextView) rootView;

        return new NuiSettlementFundItemTermsBinding((TextView) rootView, tvTerm);
    }
}
