/*
 * Binds the settlement fund item confirmation layout, rooted in the
 * NUISettlementFundItemConfirmView custom view, to ten typed references. They cover a confirm
 * button, a divider, a terms container, six text views and a nested binding for the included top
 * app bar. The text views show the item subtitle, the item detail and total price with their
 * labels, and the terms subtitle. bind looks the ten up in a fixed order, stops at the first one
 * absent and reports its resource name. Both inflate methods end in bind.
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
import androidx.viewbinding.ViewBinding;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.policy.fundssettlement.view.NUISettlementFundItemConfirmView;

public final class NuiSettlementFundItemConfirmViewBinding implements ViewBinding {
    @NonNull
    private final NUISettlementFundItemConfirmView rootView;

    @NonNull
    public final Button buttonConfirm;

    /**
     * A plain View, so any widget type carrying this id is accepted without a cast.
     */
    @NonNull
    public final View divider;

    /**
     * Cast to LinearLayout at lookup, so a different container type under this id throws
     * ClassCastException rather than reporting a missing view.
     */
    @NonNull
    public final LinearLayout layoutTerms;

    @NonNull
    public final TextView textViewItemDetail;

    @NonNull
    public final TextView textViewItemDetailLabel;

    @NonNull
    public final TextView textViewItemSubtitle;

    @NonNull
    public final TextView textViewTermsSubtitle;

    @NonNull
    public final TextView textViewTotalPrice;

    @NonNull
    public final TextView textViewTotalPriceLabel;

    /**
     * A nested binding for the included top bar, built by NuiTopAppBarBinding.bind from the
     * container view.
     */
    @NonNull
    public final NuiTopAppBarBinding topContainer;

    /**
     * Private, so instances come only from bind, after all ten references were obtained and none
     * is null.
     */
    private NuiSettlementFundItemConfirmViewBinding(
            @NonNull NUISettlementFundItemConfirmView rootView, @NonNull Button buttonConfirm,
            @NonNull View divider, @NonNull LinearLayout layoutTerms,
            @NonNull TextView textViewItemDetail, @NonNull TextView textViewItemDetailLabel,
            @NonNull TextView textViewItemSubtitle, @NonNull TextView textViewTermsSubtitle,
            @NonNull TextView textViewTotalPrice, @NonNull TextView textViewTotalPriceLabel,
            @NonNull NuiTopAppBarBinding topContainer) {
        this.rootView = rootView;
        this.buttonConfirm = buttonConfirm;
        this.divider = divider;
        this.layoutTerms = layoutTerms;
        this.textViewItemDetail = textViewItemDetail;
        this.textViewItemDetailLabel = textViewItemDetailLabel;
        this.textViewItemSubtitle = textViewItemSubtitle;
        this.textViewTermsSubtitle = textViewTermsSubtitle;
        this.textViewTotalPrice = textViewTotalPrice;
        this.textViewTotalPriceLabel = textViewTotalPriceLabel;
        this.topContainer = topContainer;
    }

    @Override
    @NonNull
    public NUISettlementFundItemConfirmView getRoot() {
        return rootView;
    }

    @NonNull
    public static NuiSettlementFundItemConfirmViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NuiSettlementFundItemConfirmViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; addView does that on request and needs a non-null parent then.
        View root = inflater.inflate(R.layout.nui_settlement_fund_item_confirm_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NuiSettlementFundItemConfirmViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view
        int id;
        missingId: {
            id = R.id.button_confirm;
            // The order of these lookups decides which id is reported. If divider and
            // top_container are both absent, the message names divider, because that lookup comes
            // first and ends the block.
            Button buttonConfirm = (Button) ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.layout_terms;
            LinearLayout layoutTerms = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTerms == null) {
                break missingId;
            }

            id = R.id.text_view_item_detail;
            TextView textViewItemDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewItemDetail == null) {
                break missingId;
            }

            id = R.id.text_view_item_detail_label;
            TextView textViewItemDetailLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewItemDetailLabel == null) {
                break missingId;
            }

            id = R.id.text_view_item_subtitle;
            TextView textViewItemSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewItemSubtitle == null) {
                break missingId;
            }

            id = R.id.text_view_terms_subtitle;
            TextView textViewTermsSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewTermsSubtitle == null) {
                break missingId;
            }

            id = R.id.text_view_total_price;
            TextView textViewTotalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewTotalPrice == null) {
                break missingId;
            }

            id = R.id.text_view_total_price_label;
            TextView textViewTotalPriceLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textViewTotalPriceLabel == null) {
                break missingId;
            }

            id = R.id.top_container;
            View topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }
            // The included bar is bound last, after all nine plain views were found; any exception
            // from its own bind propagates unchanged instead of going through the missing-id
            // message.
            NuiTopAppBarBinding binding_topContainer = NuiTopAppBarBinding.bind(topContainer);

            // The root is cast only here, so a top view that is not
            // NUISettlementFundItemConfirmView throws ClassCastException after every child lookup
            // has succeeded.
            return new NuiSettlementFundItemConfirmViewBinding((NUISettlementFundItemConfirmView) rootView,
                    buttonConfirm, divider, layoutTerms, textViewItemDetail, textViewItemDetailLabel,
                    textViewItemSubtitle, textViewTermsSubtitle, textViewTotalPrice,
                    textViewTotalPriceLabel, binding_topContainer);
        }
        // id still holds the value set before the failed lookup, so the message names exactly that
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
