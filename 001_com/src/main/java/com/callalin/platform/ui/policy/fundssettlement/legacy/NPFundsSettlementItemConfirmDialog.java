/*
 * Shows an item's name and price with the policy terms as tappable links, then reports the user's
 * final choice to an NPSettlementFundItemConfirmListener. Confirm opens a Yes/No alert that
 * repeats the item; Yes sends a code-0 result to onConfirm and dismisses. The close button and
 * back both send a user-cancel result to onClose before the base back handling runs. Both results
 * carry the policy-list request tag. The terms and the listener are set by the caller before the
 * view is built; the listener is called without a null check, so it has to be set first.
 */
package com.callalin.platform.ui.policy.fundssettlement.legacy;


import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPSettlementFundItemConfirmView;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NPFundsSettlementItemConfirmDialog extends NPDialogBase {
    public static final String TAG = "NPFundsSettlementItemConfirmDialog";
    public static final String KEY_ITEM_NAME = "itemName";
    public static final String KEY_ITEM_PRICE = "itemPrice";

    private String itemName;
    private String itemPrice;

    /**
     * Read only in createView, so terms set after the view is built are not shown.
     */
    private List<NXToyTerm> policyTerms;

    private NPSettlementFundItemConfirmListener resultListener;

    /**
     * Puts the theme and item details into the arguments Bundle, where createView reads them back.
     */
    public static NPFundsSettlementItemConfirmDialog newInstance(Activity activity, String itemName, String itemPrice) {
        NPFundsSettlementItemConfirmDialog dialog = new NPFundsSettlementItemConfirmDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString(KEY_ITEM_NAME, itemName);
        args.putString(KEY_ITEM_PRICE, itemPrice);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The layout's root must be an NXPSettlementFundItemConfirmView or this cast throws.
        final NXPSettlementFundItemConfirmView view = (NXPSettlementFundItemConfirmView) inflater.inflate(
                R.layout.nxp_settlement_fund_item_confirm_view, container, false
        );

        itemName = getArguments().getString(KEY_ITEM_NAME);
        itemPrice = getArguments().getString(KEY_ITEM_PRICE);

        // All resource strings come from this JA_JP context whatever the device locale. Later
        // handlers such as onConfirm read it, so they rely on createView having run.
        jajpLocalizedContext = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP);

        view.setTitle(jajpLocalizedContext.getString(R.string.npsettlementfund_item_confirm_title));
        view.setItemNameText("商品: [" + itemName + "]");
        view.setItemPriceText("価格: [" + itemPrice + "]");

        // Null entries are skipped; each remaining term adds a link that opens its detail by
        // termID.
        if (policyTerms != null) {
            for (int i = 0; i < policyTerms.size(); i++) {
                final NXToyTerm nxToyTerm = policyTerms.get(i);
                if (nxToyTerm != null) {
                    view.addTerm(nxToyTerm.title, new NUIClickListener() {
                        @Override
                        public void onSwallowClick(View v) {
                            NXPTermsManager.getInstance().showTermsDetail(getActivity(), nxToyTerm.termID);
                        }
                    });
                }
            }
        }

        view.setOnConfirmButton(jajpLocalizedContext.getString(R.string.npsettlementfund_item_purchase), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onConfirm();
            }
        });
        // Closing goes through onBackPressed, so the close button and system back report the same
        // cancel result.
        view.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onBackPressed() {
        // Uses SETTLEMENT_FUND_USER_CANCELED with "user cancel" text and the policy-list tag,
        // matching what NPFundsSettlementDialog builds for its own cancel.
        NXToyResult result = new NXToyResult(NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.getCode(), "user cancel", "user cancel");
        result.requestTag = NXToyRequestTag.GetPolicyList.getValue();
        resultListener.onClose(result);
        // The listener is told before the base class handles back.
        super.onBackPressed();
    }

    private void onConfirm() {
        NUIAlertDialog confirmModifylydialog = new NUIAlertDialog(getActivity());
        // Repeats the item name and price so the user checks them before the purchase result is
        // sent.
        confirmModifylydialog.setMessage("この内容で間違いありませんか？\n\n商品: [" + itemName + "]\n価格: [" + itemPrice + "]\n\n");
        confirmModifylydialog.setPositiveButton(jajpLocalizedContext.getString(R.string.yes), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // Code 0 with empty texts marks the confirmation. The listener is called before
                // dismiss, so it sees the result while this dialog is still showing.
                NXToyResult result = new NXToyResult(0, "", "");
                result.requestTag = NXToyRequestTag.GetPolicyList.getValue();
                resultListener.onConfirm(result);
                dismiss();
            }
        });
        // No has a null listener and only closes the alert, leaving this dialog open.
        confirmModifylydialog.setNegativeButton(jajpLocalizedContext.getString(R.string.no), null);
        confirmModifylydialog.show();
    }

    public void setPolicyTerms(List<NXToyTerm> policyTerms) {
        // Null becomes an empty list; any other list is kept as passed.
        this.policyTerms = new ArrayList<>();
        if (policyTerms != null) {
            this.policyTerms = policyTerms;
        }
    }

    public void setResultListener(NPSettlementFundItemConfirmListener listener) {
        resultListener = listener;
    }

    Context jajpLocalizedContext;

    /**
     * onConfirm gets the code-0 purchase result, and onClose gets the user-cancel result from the
     * close button or back.
     */
    public interface NPSettlementFundItemConfirmListener {
        void onConfirm(NXToyResult result);
        void onClose(NXToyResult result);
    }
}
