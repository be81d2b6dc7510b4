/*
 * Shows a form that takes an email-format id and posts a request to send a password-reset
 * verification code for it. When the server reports success, it opens the reset-password dialog.
 * Every outcome goes through invokeResult to one listener, which is cleared after its first call,
 * so callers get one result per registration. The network callback writes to sendCodeView, so
 * createView must have run before a request is sent. A showing progress dialog blocks the close
 * and back handlers, both while a request is pending and while the reset dialog is open.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.util.NUIArenaUtil;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.request.NXPSendVerificationCodeForArenaAccountResetPasswordRequest;

public class NXPArenaSendCodeDialog extends NPDialogBase {
    /**
     * Inflated in createView and used later by the request callback to show inline id errors.
     */
    private NUIArenaSendCodeView sendCodeView;

    /**
     * Cleared by invokeResult after one call, so at most one outcome reaches it per
     * setResultListener.
     */
    private NPAuthListener resultListener;

    public static final String TAG = "NXPArenaSendCodeDialog";

    /**
     * Nulling the listener after the call makes any later close or back report nothing, so a
     * success cannot be followed by a cancel.
     */
    private void invokeResult(int resultCode, String resultMessage, Bundle resultData){
        if(resultListener != null) {
            resultListener.onResult(resultCode, resultMessage, resultData);
            resultListener = null;
        }
    }

    /**
     * Only the theme from getToyDefaultTheme is placed in the arguments, under the "android:theme"
     * key.
     */
    public static NXPArenaSendCodeDialog newInstance(Activity activity){
        NXPArenaSendCodeDialog dialog = new NXPArenaSendCodeDialog();
        Bundle arg = new Bundle();
        arg.putInt("android:theme", getToyDefaultTheme(activity));
        dialog.setArguments(arg);
        return dialog;
    }

    /**
     * While a request is pending the close is ignored; otherwise it reports 90203 with "user
     * close" and an empty bundle before dismissing.
     */
    private void onPressCloseButton() {
        if(isShowingProgressDialog()){
            return;
        }

        invokeResult(90203, "user close", new Bundle());
        dismiss();
    }

    /**
     * The caller has already checked the id's format and trimmed it; the progress dialog stays up
     * until onComplete.
     */
    private void sendVerificationCode(String id){
        showProgressDialog();

        String locale = NXToyCommonPreferenceController.getInstance().getLocale();
        NXPSendVerificationCodeForArenaAccountResetPasswordRequest request = new NXPSendVerificationCodeForArenaAccountResetPasswordRequest(id, locale);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override public void onComplete(NXToyResult result) {
                dismissProgressDialog();

                // These two id errors appear under the input field instead of in an alert, so the
                // user can correct the id and retry.
                if(result.errorCode == NXToyErrorCode.ARENA_AUTH_INVALID_ID_FORMAT.getCode() || result.errorCode == NXToyErrorCode.ARENA_AUTH_NOT_AVAILABLE_ID.getCode()){
                    sendCodeView.setIdErrorMessage(result.errorText);
                    return;
                }

                // Any other failure shows an alert with the server text and code, and the dialog
                // stays open.
                if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()){
                    NUIArenaUtil.showErrorAlert(getActivity(), result.errorText, result.errorCode);
                    return;
                }

                // step 2. show reset password dialog
                showResetPasswordView(id);
            }
        });
    }

    /**
     * Showing progress here keeps this dialog's back and close blocked while the reset dialog is
     * on top, because both handlers return early while progress shows.
     */
    private void showResetPasswordView(final String id){
        showProgressDialog();

        NXPArenaResetPasswordDialog resetPasswordDialog = NXPArenaResetPasswordDialog.newInstance(getActivity(), 0, id);
        resetPasswordDialog.setResultListener(new NPAuthListener() {
            @Override public void onResult(int resultCode, String resultMessage, Bundle resultData) {
                dismissProgressDialog();

                // 90204 matches the "user cancel" code this class sends; returning here keeps this
                // dialog open so the user can send again.
                if (resultCode == 90204) {
                    return;
                }
                // A close in the reset dialog cascades: onPressCloseButton reports 90203 to this
                // dialog's listener and dismisses it. Any result other than these three only
                // removes the progress dialog.
                if (resultCode == 90203) {
                    onPressCloseButton();
                } else if (resultCode == NXToyErrorCode.SUCCESS.getCode()) {
                    // Success is forwarded first, so the invokeResult inside onBackPressed finds
                    // the listener null and only the dialog closes, with no cancel reported.
                    invokeResult(resultCode, resultMessage, resultData);
                    onBackPressed();
                }
            }
        });
        resetPasswordDialog.showDialog(getActivity(), "NXPArenaResetPasswordDialog");
    }

    @Override public View createView(LayoutInflater inflater, ViewGroup container) {
        sendCodeView = (NUIArenaSendCodeView) inflater.inflate(R.layout.nxp_nexon_arena_send_code_view, container, false);
        sendCodeView.setBackButtonListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        sendCodeView.setCloseButtonListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                onPressCloseButton();
            }
        });

        sendCodeView.setSendCodeButtonListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                // The untrimmed text is checked here, and the trimmed text is what gets sent.
                if(!NXStringUtil.isValidEmail(sendCodeView.getIdText())){
                    Context localizedContext = NUILocaleManager.localizedContext(applicationContext);
                    sendCodeView.setIdErrorMessage(localizedContext.getString(R.string.npres_auth_arena_need_id));
                    return;
                }

                sendVerificationCode(sendCodeView.getIdText().trim());
            }
        });

        // The send button starts out disabled.
        sendCodeView.setSendVerificationCodeButtonEnabled(false);
        sendCodeView.setCancelButtonListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        return sendCodeView;
    }

    /**
     * While progress shows, back does nothing; otherwise it reports 90204 with "user cancel"
     * before the base class handles back.
     */
    @Override public void onBackPressed() {
        if (progressDialog.isShowing()) {
            return;
        }

        invokeResult(90204, "user cancel", new Bundle());
        super.onBackPressed();
    }

    /**
     * Must be set before the user acts, since earlier outcomes are dropped.
     */
    public void setResultListener(NPAuthListener resultListener){
        this.resultListener = resultListener;
    }
}
