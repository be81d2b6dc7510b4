/*
 * Shows a Japanese-localized birth year/month form that decides how a purchase continues under the
 * funds-settlement policy. The user picks a year and month in a date picker and confirms them in
 * an alert. The value is then sent through NXPPolicyManager.putFundsSettlementPolicy, and the
 * returned isSubscription chooses the next dialog: NPSettlementFundConfirmDialog for 0 or 2,
 * NPFundsSettlementItemConfirmDialog for 1. Outcomes that end the flow go through handleResult,
 * which notifies the result listener and dismisses the dialog. The caller supplies the terms and
 * the listener through the setters.
 */
package com.callalin.platform.ui.policy.fundssettlement.legacy;


import android.annotation.SuppressLint;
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
import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.policy.NXPPolicyManager;
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPDatePickerView;
import com.callalin.platform.ui.policy.fundssettlement.legacy.view.NXPSettlementFundView;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;

@Deprecated
public class NPFundsSettlementDialog extends NPDialogBase {
    public static final String TAG = "NPFundsSettlementDialog";
    public static final String KEY_ITEM_NAME = "itemName";
    public static final String KEY_ITEM_PRICE = "itemPrice";

    /**
     * Passed unchanged to whichever follow-up dialog is shown; it is null if setPolicyTerms was
     * never called.
     */
    private List<NXToyTerm> policyTerms;
    private NUILegacyListener resultListener;

    private String itemName;
    private String itemPrice;

    /**
     * Both stay -1 until the picker confirms; onConfirm refuses to continue while either is below
     * 1.
     */
    private int currentYear = -1;
    private int currentMonth = -1;

    /**
     * All visible strings come from this JA_JP context whatever the device locale. It is created
     * in createView, so the callbacks that read it rely on createView having run.
     */
    Context jajpLocalizedContext;

    /**
     * Puts the theme and item details into the arguments Bundle, where createView reads them back.
     */
    public static NPFundsSettlementDialog newInsatnce(Activity activity, String itemName, String itemPrice) {
        NPFundsSettlementDialog dialog = new NPFundsSettlementDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString(KEY_ITEM_NAME, itemName);
        args.putString(KEY_ITEM_PRICE, itemPrice);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The layout's root must be an NXPSettlementFundView or this cast throws.
        final NXPSettlementFundView view = (NXPSettlementFundView) inflater.inflate(
                R.layout.nxp_settlement_fund_view, container, false
        );

        itemName = getArguments().getString(KEY_ITEM_NAME);
        itemPrice = getArguments().getString(KEY_ITEM_PRICE);

        jajpLocalizedContext = NUILocaleManager.localizedContext(applicationContext, NXPLocale.LOCALE.JA_JP);

        view.setTitle(jajpLocalizedContext.getString(R.string.npsettlementfund_title));
        view.setDescriptionText(String.format(jajpLocalizedContext.getString(R.string.npsettlementfund_desc), itemName));

        // Shared by every picker dialog opened from the birthday field, so the last confirmed pick
        // wins.
        final NXPDatePickerView.NXPDatePcikerListener pcikerListener = new NXPDatePickerView.NXPDatePcikerListener() {
            @Override
            public void onConfirm(int year, int month) {
                // Stores the pick, shows it through the birthday format string, and enables
                // confirm; for example, 1990 and 4 go into the format as two integers.
                currentYear = year;
                currentMonth = month;
                String date = String.format(jajpLocalizedContext.getString(R.string.npsettlementfund_birthday), currentYear, currentMonth);
                view.setBirthDay(date);
                view.setConfirmButtonEnabled(true);
            }

            @Override
            public void onCancel() {

            }
        };

        view.setConfirmButton(jajpLocalizedContext.getString(R.string.confirm), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onConfirm();
            }
        });
        view.setOnBirthDayEditTextClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // Returns when detached, since the picker needs an activity to be created and
                // shown.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                NXPDatePickerDialog dialog = NXPDatePickerDialog.newInstance(activity);
                dialog.setDatePickerListener(pcikerListener);
                dialog.showDialog(activity, "NXPDatePickerDialog");
            }
        });
        view.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onClose();
            }
        });
        return view;
    }

    /**
     * Back acts like the close button and reports a user cancel.
     */
    @Override
    public void onBackPressed() {
        onClose();
    }


    /**
     * Ends the dialog with a user-cancel result tagged as a policy-list request. It is also called
     * when the follow-up terms dialog reports close.
     */
    private void onClose() {
        NXToyResult result = new NXToyResult();
        result.errorCode = NXToyErrorCode.SETTLEMENT_FUND_USER_CANCELED.getCode();
        result.errorText = "user cancel";
        result.errorDetail = "user cancel";
        result.requestTag = NXToyRequestTag.GetPolicyList.value;
        handleResult(result);
    }

    @SuppressLint("StringFormatMatches")
    private void onConfirm() {
        // Guards against the -1 defaults, so nothing happens until a pick exists.
        if (currentYear < 1 || currentMonth < 1) {
            return;
        }
        String message = String.format(jajpLocalizedContext.getString(R.string.npsettlementfund_birthday_confirm_desc), currentYear, currentMonth);
        NUIAlertDialog confirmBirthdaydialog = new NUIAlertDialog(getActivity());
        confirmBirthdaydialog.setMessage(message);
        // Only Yes continues to validatePolicy; No has a null listener and just closes the alert.
        confirmBirthdaydialog.setPositiveButton(jajpLocalizedContext.getString(R.string.yes), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                validatePolicy();
            }
        });
        confirmBirthdaydialog.setNegativeButton(jajpLocalizedContext.getString(R.string.no), null);
        confirmBirthdaydialog.show();
    }

    private void validatePolicy() {
        // Concatenates the numbers without padding: 1990 and 3 give "19903", while 1990 and 12
        // give "199012".
        String birthday = "" + currentYear + currentMonth;

        // The progress dialog stays up until onPolicyValidated dismisses it, whichever way the
        // request ends.
        showProgressDialog();
        NXPPolicyManager.getInstance().putFundsSettlementPolicy(getActivity(), birthday, result -> onPolicyValidated(result));
    }

    private void onPolicyValidated(NXToyResult result) {
        dismissProgressDialog();

        if (result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            NXToyFundsSettlementPolicyResult policyResult = (NXToyFundsSettlementPolicyResult) result;
            final int isSubscription = policyResult.result.isSubscription;
            // Values 0 and 2 lead to the terms confirmation and 1 to the item confirmation. Any
            // other value leaves this dialog open with nothing new shown.
            if (isSubscription == 0 || isSubscription == 2) {
                NPSettlementFundConfirmDialog npConfirmDialog = NPSettlementFundConfirmDialog.newInstance(getActivity(), itemName, itemPrice);
                npConfirmDialog.setPolicyTerms(policyTerms);
                // Completion and close finish this dialog; cancel only logs, leaving this form on
                // screen.
                npConfirmDialog.setResultListener(new NPSettlementFundConfirmDialog.NPSettlementFundConfirmListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onClose() {
                        NPFundsSettlementDialog.this.onClose();
                    }

                    @Override
                    public void onCancel() {
                        ToyLog.d("On click back button - NPSettlementFundConfirmDialog");
                    }
                });
                npConfirmDialog.showDialog(getActivity(), "NPSettlementFundConfirmDialog");
            } else if (isSubscription == 1) {
                showSettlementFundItemConfirm();
            }
        } else {
            // An error keeps the form open and shows the returned error text as a toast, posted
            // through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NUIToastUtil.show(getActivity(), result.errorText, 0);
                }
            });
        }
    }

    private void showSettlementFundItemConfirm() {
        NPFundsSettlementItemConfirmDialog confirmDialog = NPFundsSettlementItemConfirmDialog.newInstance(getActivity(), itemName, itemPrice);
        // Both confirm and close forward the item dialog's result unchanged and end this dialog.
        confirmDialog.setResultListener(new NPFundsSettlementItemConfirmDialog.NPSettlementFundItemConfirmListener() {
            @Override
            public void onConfirm(NXToyResult result) {
                handleResult(result);
            }

            @Override
            public void onClose(NXToyResult result) {
                handleResult(result);
            }
        });
        confirmDialog.setPolicyTerms(policyTerms);
        confirmDialog.showDialog(getActivity(), NPFundsSettlementItemConfirmDialog.TAG);
    }

    /**
     * Null becomes an empty list, so after this call the follow-up dialogs never receive null.
     */
    public void setPolicyTerms(List<NXToyTerm> policyTerms) {
        if (policyTerms != null) {
            this.policyTerms = policyTerms;
        } else {
            this.policyTerms = new ArrayList<>();
        }
    }

    public void setResultListener(NUILegacyListener listener) {
        resultListener = listener;
    }


    /**
     * The listener is optional, but dismiss always runs, so each reported outcome closes the
     * dialog.
     */
    private void handleResult(NXToyResult result) {
        if (resultListener != null) {
            resultListener.onResult(result);
        }
        dismiss();
    }
}
