/*
 * Shows a code-entry form for the id passed to newInstance. Verify posts the code and id to the
 * sign-up verification request; resend posts a new code request and reports the result in an
 * alert. The id is stored in the arguments under "KEY_EMAIL_ID" and read back and trimmed on each
 * verify and resend. invokeResult delivers one outcome: success with the id in the bundle, 90203
 * on close, or 90201 on back and cancel. verifyCodeView is set in createView and is used by both
 * network callbacks.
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
import kr.co.callalin.npaccount.auth.request.NXPResendVerificationCodeForArenaAccountSignUpRequest;
import kr.co.callalin.npaccount.auth.request.NXPVerifyArenaAccountForSignUpRequest;

public class NXPArenaVerificationCodeDialog extends NPDialogBase  {
    private NUIArenaVerificationCodeView verifyCodeView;

    private NPAuthListener resultListener;

    public static final String TAG = "NXPArenaVerificationCodeDialog";

    /**
     * The listener is cleared after one call, so dismissals or back presses after a result report
     * nothing more.
     */
    private void invokeResult(int resultCode, String resultMessage, Bundle resultData){
        if(resultListener != null) {
            resultListener.onResult(resultCode, resultMessage, resultData);
            resultListener = null;
        }
    }

    /**
     * The id is only stored here; nothing is checked until a request is posted.
     */
    public static NXPArenaVerificationCodeDialog newInstance(Activity activity, String id){
        NXPArenaVerificationCodeDialog dialog = new NXPArenaVerificationCodeDialog();
        Bundle arg = new Bundle();
        arg.putInt("android:theme", getToyDefaultTheme(activity));
        arg.putString("KEY_EMAIL_ID", id);
        dialog.setArguments(arg);
        return dialog;
    }

    public NXPArenaVerificationCodeDialog() {
    }

    /**
     * Ignored while a request is pending; otherwise it reports 90203 with "user close" and
     * dismisses.
     */
    private void onClosePressed() {
        if(isShowingProgressDialog()){
            return;
        }

        invokeResult(90203, "user close", new Bundle());
        dismiss();
    }

    /**
     * Both outcomes go through showErrorAlert. On success the message is the localized "code sent"
     * text and the code is the success code, and on failure it is the server text. The code field
     * is cleared either way so the user types the newly sent code.
     */
    private void onResendResult(NXToyResult result){
        dismissProgressDialog();

        String msg;
        if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()){
            msg = result.errorText;
        } else {
            Context localizedContext = NUILocaleManager.localizedContext(applicationContext);
            msg = localizedContext.getString(R.string.npres_auth_arena_send_verification_code_success);
        }

        verifyCodeView.clearCode();
        NUIArenaUtil.showErrorAlert(getActivity(), msg, result.errorCode);
    }

    /**
     * The arguments are in the order code, then id, matching the request constructor.
     */
    private void onVerifyCode(String code, String id) {
        showProgressDialog();

        NXPVerifyArenaAccountForSignUpRequest request = new NXPVerifyArenaAccountForSignUpRequest(code, id);
        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override public void onComplete(NXToyResult result) {
                dismissProgressDialog();

                // The field is cleared before the result is checked, so even after a wrong code
                // the user re-enters from empty.
                verifyCodeView.clearCode();

                // Wrong or invalid codes appear inline under the code field; other failures use an
                // alert, and the dialog stays open in both cases.
                if(result.errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_VERIFICATION_CODE.getCode() || result.errorCode == NXToyErrorCode.ARENA_AUTH_INVALID_VERIFICATION_CODE.getCode()){
                    verifyCodeView.setCodeErrorMessage(result.errorText);
                    return;
                }

                if(result.errorCode != NXToyErrorCode.SUCCESS.getCode()){
                    NUIArenaUtil.showErrorAlert(getActivity(), result.errorText, result.errorCode);
                    return;
                }

                // On success the listener gets the success code, the server's errorDetail as the
                // message, and a bundle carrying the same id under "KEY_EMAIL_ID".
                Bundle data = new Bundle();
                data.putString("KEY_EMAIL_ID", id);
                invokeResult(result.errorCode, result.errorDetail, data);
                dismiss();
            }
        });
    }

    private void resendVerificationCode(String id){
        showProgressDialog();

        String locale = NXToyCommonPreferenceController.getInstance().getLocale();
        NXPResendVerificationCodeForArenaAccountSignUpRequest request = new NXPResendVerificationCodeForArenaAccountSignUpRequest(id, locale);
        // The lambda only forwards to onResendResult, which also removes the progress dialog.
        NXToyRequestPostman.getInstance().postRequest(request, result -> onResendResult(result));
    }

    @Override public View createView(LayoutInflater inflater, ViewGroup container) {
        verifyCodeView = (NUIArenaVerificationCodeView) inflater.inflate(R.layout.nxp_nexon_arena_verify_code_view, container, false);
        verifyCodeView.setCloseButtonListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                onClosePressed();
            }
        });

        verifyCodeView.setVerifyCodeButtonListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                // An empty code is caught locally with a localized prompt, and no request is sent.
                if(NXStringUtil.isNull(verifyCodeView.getVerificationCodeText())) {
                    Context localizedContext = NUILocaleManager.localizedContext(applicationContext);
                    verifyCodeView.setCodeErrorMessage(localizedContext.getString(R.string.npres_auth_arena_need_verification_code));
                    return;
                }

                // A missing argument becomes "", which is still posted after trimming.
                String id = getArguments().getString("KEY_EMAIL_ID", "");
                onVerifyCode(verifyCodeView.getVerificationCodeText(), id.trim());
            }
        });

        verifyCodeView.setResendButtonListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                String id = getArguments().getString("KEY_EMAIL_ID", "");
                resendVerificationCode(id.trim());
            }
        });

        // The verify button starts out disabled.
        verifyCodeView.setVerifyButtonEnabled(false);
        verifyCodeView.setCancelButtonListener(new NUIClickListener() {
            @Override public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        return verifyCodeView;
    }

    /**
     * The cancel code here is 90201, not the 90204 the send-code dialog uses, so listeners telling
     * cancel from close must check the code per dialog.
     */
    @Override public void onBackPressed() {
        if (progressDialog.isShowing()) {
            return;
        }

        invokeResult(90201, "user cancel", new Bundle());
        super.onBackPressed();
    }

    public void setResultListener(NPAuthListener resultListener){
        this.resultListener = resultListener;
    }
}
