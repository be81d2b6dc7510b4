/*
 * Runs a two-step purchase confirmation: a yes/no question about the item, then, on yes, a second
 * dialog that shows the item name, price and policy terms. The name and price travel through the
 * arguments bundle built in newInstance and are read back in createView. The terms come in through
 * setPolicyTerms and are passed unchanged to the second dialog. Every outcome ends in a call on
 * the listener given to setResultListener: onComplete for a decline or for the second dialog's
 * confirm, onClose for the close button, a back press or the second dialog's close, and onCancel
 * for the back button.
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
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPSettlementFundConfirmView;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NPSettlementFundConfirmDialog extends NPDialogBase {
    public static final String TAG = "NPSettlementFundConfirmDialog";

    public static final String KEY_ITEM_NAME = "itemName";
    public static final String KEY_ITEM_PRICE = "itemPrice";

    /**
     * Gets the outcome of this dialog and of the second dialog it opens. No path checks it for
     * null, so setResultListener must run before the user can press any button.
     */
    private NPSettlementFundConfirmListener resultListener;
    
    private String itemName;
    private String itemPrice;
    /**
     * Stays null until setPolicyTerms is called. After any call it is non-null, because a null
     * argument is replaced with an empty list.
     */
    private List<NXToyTerm> policyTerms;

    /**
     * onComplete carries either the decline result built in createView or whatever result the
     * second dialog confirms. onClose and onCancel carry no data.
     */
    public interface NPSettlementFundConfirmListener {
        void onComplete(NXToyResult result);
        void onClose();
        void onCancel();
    }

    // region constructor
    /**
     * 연령 인증 팝업 생성
     */
    public static NPSettlementFundConfirmDialog newInstance(Activity activity, String itemName, String itemPrice) {
        NPSettlementFundConfirmDialog instance = new NPSettlementFundConfirmDialog();
        Bundle arg = new Bundle();
        // The theme value from getToyDefaultTheme for the given activity goes into the arguments
        // under the "android:theme" key, the same key the date picker dialog uses.
        arg.putInt("android:theme", getToyDefaultTheme(activity));
        // Name and price are kept in the arguments rather than in fields, and createView copies
        // them back into itemName and itemPrice.
        arg.putString(KEY_ITEM_NAME, itemName);
        arg.putString(KEY_ITEM_PRICE, itemPrice);

        instance.setArguments(arg);
        return instance;
    }
    // endregion

    public void onCloseBtnClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The base handling runs first and the listener is told afterwards, so onClose arrives
        // once the dialog has done its own back handling.
        super.onBackPressed();
        resultListener.onClose();
    }

    public void setPolicyTerms(List<NXToyTerm> nxToyPolicyTerms) {
        if (nxToyPolicyTerms != null) {
            policyTerms = nxToyPolicyTerms;
        } else {
            policyTerms = new ArrayList<>();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        final NXPSettlementFundConfirmView view = (NXPSettlementFundConfirmView) inflater
                .inflate(R.layout.nxp_settlement_fund_confirm_view, container, false);

        Bundle arguments = getArguments();
        // These fields are filled only here. showSettlementFundItemConfirm reads them, so it
        // relies on createView having run first.
        itemName = arguments.getString(KEY_ITEM_NAME);
        itemPrice = arguments.getString(KEY_ITEM_PRICE);

        // 일본어 로케일로 고정된 리소스 사용
        Context localizedContext = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP);

        view.setTitle(localizedContext.getString(R.string.npsettlementfund_minor_agree_title));
        String descText = localizedContext.getString(R.string.npsettlementfund_minor_agree_desc);
        // Both format arguments are itemName, so every placeholder in the description shows the
        // item name.
        view.setDescriptionText(String.format(descText, itemName, itemName));
        view.setYesButton(localizedContext.getString(R.string.yes), new NUIClickListener() {
            @Override
            public void onSwallowClick(View ignore) {
                // This dialog stays open behind the second one and is dismissed only when that
                // dialog reports close or confirm.
                showSettlementFundItemConfirm();
            }
        });
        view.setNoButton(localizedContext.getString(R.string.no), new NUIClickListener() {
            @Override
            public void onSwallowClick(View ignore) {
                // A decline is reported through onComplete with the SETTLEMENT_FUND_DISAGREE code,
                // not through onCancel. Callers must check the code to tell it apart from a
                // confirm, and the result is tagged with the GetPolicyList request tag value.
                NXToyResult result = new NXToyResult(
                        NXToyErrorCode.SETTLEMENT_FUND_DISAGREE.getCode(),
                        "Not agree",
                        "Not agree"
                );
                result.requestTag = NXToyRequestTag.GetPolicyList.getValue();
                // The listener is called before dismiss, so it runs while the dialog is still
                // showing.
                resultListener.onComplete(result);
                dismiss();
            }
        });
        view.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View ignore) {
                // The close button goes through onBackPressed, so it behaves exactly like a
                // hardware back press: base handling first, then onClose.
                onBackPressed();
            }
        });

        view.setOnBackButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View ignore) {
                // The back button skips the base back handling and reports onCancel, the only path
                // that does.
                resultListener.onCancel();
                dismiss();
            }
        });

        return view;
    }

    private void showSettlementFundItemConfirm() {
        // The item name and price are the values createView read from the arguments.
        NPFundsSettlementItemConfirmDialog dialog = NPFundsSettlementItemConfirmDialog.newInstance(getActivity(), itemName, itemPrice);
        dialog.setResultListener(new NPFundsSettlementItemConfirmDialog.NPSettlementFundItemConfirmListener() {
            @Override
            public void onClose(NXToyResult result) {
                // Closing the second dialog also closes this one and is reported as onClose. The
                // result it hands over is not passed on.
                resultListener.onClose();
                dismiss();
            }

            @Override
            public void onConfirm(NXToyResult result) {
                // The second dialog's result is forwarded unchanged, so the caller sees that
                // dialog's code and tag.
                resultListener.onComplete(result);
                dismiss();
            }
        });
        // This is null if setPolicyTerms was never called.
        dialog.setPolicyTerms(policyTerms);
        dialog.showDialog(getActivity(), "NPFundsSettlementItemConfirmDialog");
    }

    public void setResultListener(NPSettlementFundConfirmListener resultListener) {
        this.resultListener = resultListener;
    }
}
