/*
 * Lets the user set a new Arena password by entering a verification code and the new password
 * twice, for the email id given to newInstance. The mode argument picks the flow: mode 1 shows a
 * reactivation title, hides the back button and sends an unprotect request, and any other mode
 * sends a reset-password request. Both requests post through the shared request postman, and their
 * callback clears the code and password fields. The callback then shows field errors for a wrong
 * or invalid code or a rejected password, or on success reports the email id and closes. A resend
 * button asks for a new code, and close or back report 90203 or 90201 through a listener that is
 * dropped after its first call.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCharUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.util.NUIArenaUtil;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.Arrays;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.request.NXPSendVerificationCodeForArenaAccountResetPasswordRequest;
import kr.co.callalin.npaccount.auth.request.NXPVerifyArenaAccountForResetPasswordRequest;
import kr.co.callalin.npaccount.auth.request.NXPVerifyUnprotectNUserRequest;

public class NXPArenaResetPasswordDialog extends NPDialogBase {
    public static final String TAG = "NXPArenaResetPasswordDialog";

    /**
     * Argument key for the mode; 1 selects the reactivation flow, and a missing value reads as 0.
     */
    private static final String KEY_PROTECT_MODE = "mode";

    /**
     * Set in createView and used by every request callback to clear fields and show errors.
     */
    private NUIArenaResetPasswordView resetPasswordView = null;
    /**
     * Stays null if setResultListener is never called, and then every result is dropped.
     */
    private NPAuthListener resultListener = null;

    /**
     * Passes the result on once and then drops the listener, so close, back or a later success
     * cannot report twice.
     */
    private void invokeResult(int errorCode, String errorText, Bundle args) {
        if (resultListener != null) {
            resultListener.onResult(errorCode, errorText, args);
            resultListener = null;
        }
    }

    /**
     * Result of the resend request. It closes the progress dialog, replaces the server text with a
     * localized confirmation on success and clears the code field, then shows an alert through
     * showErrorAlert in every case, including success.
     */
    private void handleResendCodeResult(NXToyResult result) {
        dismissProgressDialog();

        Context localizedContext = NUILocaleManager.localizedContext(applicationContext);
        int errorCode = result.errorCode;
        String message = result.errorText;
        if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            message = localizedContext.getString(R.string.npres_auth_arena_send_verification_code_success);
        }

        resetPasswordView.clearCode();
        NUIArenaUtil.showErrorAlert(getActivity(), message, errorCode);
    }

    /**
     * The mode and email id are kept in the arguments; createView reads both back and trims the id
     * each time it is used.
     */
    public static NXPArenaResetPasswordDialog newInstance(Activity activity, int mode, String emailId) {
        NXPArenaResetPasswordDialog fragment = new NXPArenaResetPasswordDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putInt(KEY_PROTECT_MODE, mode);
        args.putString("KEY_EMAIL_ID", emailId);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Ignored while a request is in flight. Otherwise close reports 90203 "user close" with an
     * empty bundle and dismisses directly, without the base back handling that onBackPressed runs.
     */
    private void onPressCloseButton() {
        if (isShowingProgressDialog()) {
            return;
        }

        invokeResult(90203, "user close", new Bundle());
        dismiss();
    }

    /**
     * Asks for a new code in the stored locale language. handleResendCodeResult then closes the
     * progress dialog shown here.
     */
    private void resendVerificationCode(final String emailId) {
        showProgressDialog();

        String languageCode = NXToyCommonPreferenceController.getInstance().getLocale();

        NXPSendVerificationCodeForArenaAccountResetPasswordRequest request = new NXPSendVerificationCodeForArenaAccountResetPasswordRequest(
                emailId, languageCode);

        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult nxToyResult) {
                handleResendCodeResult(nxToyResult);
            }
        });
    }

    /**
     * Posts the code, email id, new password chars and locale language. The caller zeroes chars as
     * soon as this method returns.
     */
    private void sendVerificationCode(final String code, final String emailId, final char[] chars) {
        showProgressDialog();

        String languageCode = NXToyCommonPreferenceController.getInstance().getLocale();
        NXPVerifyArenaAccountForResetPasswordRequest request = new NXPVerifyArenaAccountForResetPasswordRequest(code,
                emailId, chars, languageCode);

        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                // All three fields are cleared on every outcome, so any retry means typing the
                // code and both passwords again.
                dismissProgressDialog();

                // Clear code and password texts
                resetPasswordView.clearCode();
                resetPasswordView.clearPasswordText();
                resetPasswordView.clearConfirmPasswordText();

                // Code errors go to the code field and wrong or in-use password errors to the
                // confirm field, and the dialog stays open. Success returns the email id and
                // closes, and any other code shows an alert with the server text.
                int errorCode = result.errorCode;
                if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_VERIFICATION_CODE.getCode()
                        || errorCode == NXToyErrorCode.ARENA_AUTH_INVALID_VERIFICATION_CODE.getCode()) {
                    resetPasswordView.setVerificationCodeErrorMessage(result.errorText);
                    return;
                }
                if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_PASSWORD.getCode()
                        || errorCode == NXToyErrorCode.ARENA_AUTH_PASSWORD_CURRENTLY_IN_USE.getCode()) {
                    resetPasswordView.setConfirmPasswordErrorMessage(result.errorText);
                    return;
                }
                if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_EMAIL_ID", emailId);
                    invokeResult(result.errorCode, result.errorText, bundle);
                    dismiss();
                } else {
                    NUIArenaUtil.showErrorAlert(getActivity(), result.errorText, result.errorCode);
                }
            }
        });
    }

    /**
     * Same flow and result handling as sendVerificationCode, but it posts the unprotect request
     * used when the mode is 1.
     */
    private void sendVerificationCodeForUnprotectNUser(final String code, final String emailId, final char[] chars) {
        showProgressDialog();

        String languageCode = NXToyCommonPreferenceController.getInstance().getLocale();
        NXPVerifyUnprotectNUserRequest request = new NXPVerifyUnprotectNUserRequest(code, emailId, chars,
                languageCode);

        NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                dismissProgressDialog();

                // Clear code and password texts
                resetPasswordView.clearCode();
                resetPasswordView.clearPasswordText();
                resetPasswordView.clearConfirmPasswordText();

                int errorCode = result.errorCode;
                if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_VERIFICATION_CODE.getCode()
                        || errorCode == NXToyErrorCode.ARENA_AUTH_INVALID_VERIFICATION_CODE.getCode()) {
                    resetPasswordView.setVerificationCodeErrorMessage(result.errorText);
                    return;
                }
                if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_PASSWORD.getCode()
                        || errorCode == NXToyErrorCode.ARENA_AUTH_PASSWORD_CURRENTLY_IN_USE.getCode()) {
                    resetPasswordView.setConfirmPasswordErrorMessage(result.errorText);
                    return;
                }
                if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_EMAIL_ID", emailId);
                    invokeResult(result.errorCode, result.errorText, bundle);
                    dismiss();
                } else {
                    NUIArenaUtil.showErrorAlert(getActivity(), result.errorText, errorCode);
                }
            }
        });
    }

    /**
     * Builds the form, sets the title for the mode, wires the six buttons and returns the view
     * with the reset button disabled.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        final Context localizedContext = NUILocaleManager.localizedContext(applicationContext);
        resetPasswordView = (NUIArenaResetPasswordView) inflater.inflate(R.layout.nxp_nexon_arena_reset_password_view,
                container, false);

        // In mode 1 the back button is hidden, so the header leaves only close, which reports
        // 90203.
        if (getArguments().getInt(KEY_PROTECT_MODE, 0) == 1) {
            resetPasswordView.setTitle(
                    localizedContext.getString(R.string.npres_auth_arena_reactivation_required_title));
            resetPasswordView.setBackButtonVisibility(View.GONE);
        } else {
            resetPasswordView
                    .setTitle(localizedContext.getString(R.string.npres_auth_arena_reset_password_title));
        }

        resetPasswordView.setBackButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        resetPasswordView.setCloseButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onPressCloseButton();
            }
        });

        resetPasswordView.setResetPasswordButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // Both lengths are checked before any text is read, so a short password leaves
                // both fields as typed. For example, 7 characters in the first field shows the
                // length error there and nothing is sent.
                if (resetPasswordView.getPasswordLength() < 8) {
                    resetPasswordView.setPasswordErrorMessage(
                            localizedContext.getString(R.string.npres_auth_arena_need_pw_length_less_than_eight));
                    return;
                }

                if (resetPasswordView.getConfirmPasswordLength() < 8) {
                    resetPasswordView.setConfirmPasswordErrorMessage(
                            localizedContext.getString(R.string.npres_auth_arena_need_pw_length_less_than_eight));
                    return;
                }

                // These Editables are read below before each field is cleared.
                Editable passwordEditable = resetPasswordView.getPasswordTextEditable();
                Editable confirmPasswordEditable = resetPasswordView.getConfirmPasswordTextEditable();

                // A null Editable ends the click with a log line and sends nothing.
                if (passwordEditable == null || confirmPasswordEditable == null) {
                    ToyLog.e("EditText is null.");
                    return;
                }

                // Edit text가 wipe 되므로 미리 char 배열을 복사해 둔다.
                char[] passwordChars = NXCharUtil.getChars(passwordEditable);
                // Cleared right after copying, so the field is already empty whether or not the
                // passwords match.
                resetPasswordView.clearPasswordText();

                char[] confirmPasswordChars = NXCharUtil.getChars(confirmPasswordEditable);
                resetPasswordView.clearConfirmPasswordText();

                // 비밀번호와 비밀번호 확인이 일치하지 않는 경우
                if (!NXCharUtil.equals(passwordChars, confirmPasswordChars)) {
                    // On a mismatch both copies are zeroed and nothing is sent.
                    resetPasswordView.setConfirmPasswordErrorMessage(
                            localizedContext.getString(R.string.npres_auth_arena_passwords_do_not_match));

                    Arrays.fill(passwordChars, (char) 0);
                    Arrays.fill(confirmPasswordChars, (char) 0);
                    return;
                }

                // The code is sent as typed, with no trimming, while the email id is trimmed.
                String code = resetPasswordView.getCodeText();
                String emailId = getArguments().getString("KEY_EMAIL_ID", "").trim();

                // Reads the mode again with a default of 0, so only an explicit 1 sends the
                // unprotect request.
                if (getArguments().getInt(KEY_PROTECT_MODE) == 1) {
                    sendVerificationCodeForUnprotectNUser(code, emailId, passwordChars);
                } else {
                    sendVerificationCode(code, emailId, passwordChars);
                }

                // Zeroed once the request has been built and posted. The later callback does not
                // use these arrays.
                Arrays.fill(passwordChars, (char) 0);
                Arrays.fill(confirmPasswordChars, (char) 0);
            }
        });

        // Resends to the trimmed email id from the arguments; the progress dialog shown by
        // resendVerificationCode blocks close and back until the reply arrives.
        resetPasswordView.setResendButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                String emailId = getArguments().getString("KEY_EMAIL_ID", "").trim();
                resendVerificationCode(emailId);
            }
        });

        // Cancel behaves exactly like back, reporting 90201.
        resetPasswordView.setCancelButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        resetPasswordView.setResetPasswordButtonEnabled(false);

        return resetPasswordView;
    }

    /**
     * Ignored while a request's progress dialog shows. Otherwise it reports 90201 "user cancel"
     * with an empty bundle before the base back handling.
     */
    @Override
    public void onBackPressed() {
        if (progressDialog.isShowing()) {
            return;
        }

        invokeResult(90201, "user cancel", new Bundle());
        super.onBackPressed();
    }

    /**
     * Each listener set here receives at most one result.
     */
    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }
}
