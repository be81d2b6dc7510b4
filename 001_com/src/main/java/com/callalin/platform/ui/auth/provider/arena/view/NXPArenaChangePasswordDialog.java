/*
 * Dialog for changing the password of the account whose email is passed to newInstance. createView
 * inflates the change-password view and wires back, close, cancel and reset buttons to handlers.
 * The reset handler validates the three password fields and compares new and confirm as char
 * arrays. On a match it posts a reset request carrying the current and new passwords. The request
 * callback clears the fields, zeroes the arrays, and then either marks a field, shows an alert, or
 * reports success and dismisses. Results go through invokeResult, which delivers at most one
 * result per listener set.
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
import kr.co.callalin.npaccount.auth.request.NXPSendResetPasswordForSUserRequest;

public class NXPArenaChangePasswordDialog extends NPDialogBase {

    private static final String KEY_PROTECT_MODE = "mode";

    public static final String TAG = "NXPArenaChangePasswordDialog";
    private NUIArenaChangePasswordView changePasswordView;
    private NPAuthListener resultListener;

    /**
     * The listener is nulled right after the call, so a later close or back after a success cannot
     * deliver a second result to it.
     */
    private void invokeResult(int resultCode, String msg, Bundle data) {
        if (null != resultListener) {
            resultListener.onResult(resultCode, msg, data);
            resultListener = null;
        }
    }

    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The theme is stored under the "android:theme" key, and the email under KEY_EMAIL_ID, which
     * the reset handler reads back and trims.
     */
    public static NXPArenaChangePasswordDialog newInstance(Activity activity, int mode, String emailId) {
        NXPArenaChangePasswordDialog dialog = new NXPArenaChangePasswordDialog();
        Bundle bundle = new Bundle();

        bundle.putInt("android:theme", getToyDefaultTheme(activity));
        bundle.putInt(KEY_PROTECT_MODE, mode);
        bundle.putString("KEY_EMAIL_ID", emailId);

        dialog.setArguments(bundle);

        return dialog;
    }


    private void onPressCloseButton() {
        // Ignored while a request's progress dialog is up, so an in-flight request cannot be
        // abandoned with a close result.
        if (isShowingProgressDialog()) return;

        invokeResult(90203, "user close", new Bundle());
        dismiss();
    }

    private void sendChangePasswordForUnprotectSMode(String emailId, char[] oldPassword, char[] newPassword) {
        // The progress dialog stays up until the request callback dismisses it; close and back are
        // blocked until then.
        showProgressDialog();
        // The locale from common preferences is sent as the request's country code.
        String countryCode = NXToyCommonPreferenceController.getInstance().getLocale();
        NXPSendResetPasswordForSUserRequest nxpSendResetPasswordForSUserRequest = new NXPSendResetPasswordForSUserRequest(emailId, oldPassword, newPassword, countryCode);
        NXToyRequestPostman.getInstance().postRequest(nxpSendResetPasswordForSUserRequest, new NXToyRequestListener() {
            @Override
            public void onComplete(NXToyResult result) {
                NXPArenaChangePasswordDialog.this.dismissProgressDialog();
                // All three fields are cleared whatever the outcome, so any retry starts from
                // empty fields.
                changePasswordView.clearCurrentPasswordText();
                changePasswordView.clearPasswordText();
                changePasswordView.clearConfirmPasswordText();
                // These are the same arrays handed to the request; overwriting them after
                // completion leaves no password characters in them.
                Arrays.fill(oldPassword, '\0');
                Arrays.fill(newPassword, '\0');

                int errorCode = result.errorCode;

                // Wrong password shows under the current-password field. Password-in-use shows
                // under the confirm field. Any other failure shows an alert and keeps the dialog
                // open. Only success reports a result and dismisses.
                if (errorCode == NXToyErrorCode.ARENA_AUTH_WRONG_PASSWORD.getCode()) {
                    changePasswordView.setCurrentPasswordErrorMessage(result.errorText);
                } else if (errorCode == NXToyErrorCode.ARENA_AUTH_PASSWORD_CURRENTLY_IN_USE.getCode()) {
                    changePasswordView.setConfirmPasswordErrorMessage(result.errorText);
                } else if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    NUIArenaUtil.showErrorAlert(NXPArenaChangePasswordDialog.this.getActivity(), result.errorText, errorCode);
                } else {

                    Bundle bundle = new Bundle();
                    // On success the listener receives the email back together with the server's
                    // code and text.
                    bundle.putString("KEY_EMAIL_ID", emailId);
                    invokeResult(result.errorCode, result.errorText, bundle);
                    dismiss();
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated with attachToRoot false and returned as the dialog's content.
        changePasswordView = (NUIArenaChangePasswordView) inflater.inflate(R.layout.nxp_nexon_arena_change_password_view, container, false);
        changePasswordView.setBackButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        changePasswordView.setCloseButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onPressCloseButton();
            }
        });

        changePasswordView.setResetPasswordButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {

                Context context = NUILocaleManager.localizedContext(applicationContext);
                // The checks run in order, and the first one that fails sets its field's error and
                // stops. The current password must be non-empty, then new and confirm must each be
                // at least 8 characters. For example, a new password "abc1234" (7) gets an error
                // and no request is sent.
                if (changePasswordView.getCurrentPasswordLength() <= 0) {
                    changePasswordView.setCurrentPasswordErrorMessage(context.getString(R.string.npres_auth_arena_need_pw));
                    return;
                }

                int minimumPasswordLimitLength = 8;
                if (changePasswordView.getPasswordLength() < minimumPasswordLimitLength) {
                    changePasswordView.setPasswordErrorMessage(context.getString(R.string.npres_auth_arena_need_pw_length_less_than_eight));
                    return;
                }

                String arguments = "KEY_EMAIL_ID";
                if (changePasswordView.getConfirmPasswordLength() < minimumPasswordLimitLength) {
                    changePasswordView.setConfirmPasswordErrorMessage(context.getString(R.string.npres_auth_arena_need_pw_length_less_than_eight));
                } else {
                    Editable passwordEditable = changePasswordView.getPasswordTextEditable();
                    Editable confirmEditable = changePasswordView.getConfirmPasswordTextViewTextEditable();
                    Editable currentPasswordEditable = changePasswordView.getCurrentPasswordTextEditable();
                    // If any of the three editables is null, the handler logs the problem and
                    // sends nothing.
                    if (passwordEditable == null || confirmEditable == null || currentPasswordEditable == null) {
                        ToyLog.e("EditText is null.");
                        return;
                    }

                    char[] passwordCharArray = NXCharUtil.getChars(passwordEditable);
                    char[] confirmCharArray = NXCharUtil.getChars(confirmEditable);
                    // New and confirm are compared as char arrays rather than built into Strings.
                    if (!NXCharUtil.equals(passwordCharArray, confirmCharArray)) {
                        changePasswordView.setConfirmPasswordErrorMessage(context.getString(R.string.npres_auth_arena_passwords_do_not_match));
                        // On mismatch both arrays are zeroed immediately and no request is made.
                        Arrays.fill(passwordCharArray, '\0');
                        Arrays.fill(confirmCharArray, '\0');
                    } else {
                        // The confirm copy is no longer needed once it equals the new password;
                        // the new password array is kept for the request and zeroed in the
                        // callback.
                        Arrays.fill(confirmCharArray, '\0');

                        char[] currentPasswordCharArray = NXCharUtil.getChars(currentPasswordEditable);
                        // The email comes from the dialog arguments, defaulting to "" and trimmed.
                        String emailId = getArguments().getString(arguments, "").trim();

                        sendChangePasswordForUnprotectSMode(emailId, currentPasswordCharArray, passwordCharArray);
                    }
                }
            }
        });

        changePasswordView.setCancelButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        // The reset button starts disabled when the view is created.
        changePasswordView.setResetPasswordButtonEnabled(false);
        return changePasswordView;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a request's progress dialog is showing.
        if (progressDialog.isShowing()) return;

        // The cancel result is reported before the base class handles the back press.
        invokeResult(90201, "user cancel", new Bundle());
        super.onBackPressed();
    }
}
