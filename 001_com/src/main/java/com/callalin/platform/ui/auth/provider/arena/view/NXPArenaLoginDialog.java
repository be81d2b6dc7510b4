/*
 * Shows a login form for an Arena account, turns the entered password into a SHA-512 string and
 * passes the email id and that string to a listener set through setResultListener. The last email
 * id used is kept in private shared preferences and filled in when the view is created. From the
 * form the user can open a send-code dialog for a forgotten password, whose success result fills
 * in the id field. The user can also start sign-up, which opens either a simple sign-up page or a
 * web dialog depending on a service flag. Login reports success, while back or close reports code
 * 90201 "user cancel"; invokeResult drops the listener after its first call.
 */
package com.callalin.platform.ui.auth.provider.arena.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.insign.NUIInSign;
import com.callalin.platform.ui.auth.util.NUIArenaUtil;
import com.callalin.platform.ui.auth.util.NUILoginUtil;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import java.util.Arrays;

import kr.co.callalin.android.sns.NPAuthListener;

public class NXPArenaLoginDialog extends NPDialogBase {
    public static final String TAG = "NXPArenaLoginDialog";

    /**
     * Preference file and key where onLogin stores the last email id and createView reads it back;
     * it reads as an empty string when nothing has been stored.
     */
    private static final String ARENA_SHARED_PREFERENCE_NAME = "nxarenainfo";
    private static final String ARENA_ACCOUNT_ID_SHARED_KEY = "nxarenaid";

    /**
     * Stays null if setResultListener is never called, and then every result is dropped.
     */
    private NPAuthListener resultListener = null;
    /**
     * Set in createView, and released in dismiss after its fields are blanked.
     */
    private NUIArenaLoginView loginView = null;

    private SharedPreferences getArenaSharedPreference() {
        return applicationContext.getSharedPreferences(ARENA_SHARED_PREFERENCE_NAME, Activity.MODE_PRIVATE);
    }

    /**
     * Resolves the string through the context that NUILocaleManager localizes, so the text follows
     * that manager's locale rather than the plain application context.
     */
    private String getLocalizedString(int id) {
        Context localizedContext = NUILocaleManager.localizedContext(applicationContext);
        return localizedContext.getString(id);
    }

    /**
     * Passes the result on once and then drops the listener, so a later back press cannot deliver
     * a second result to the same caller.
     */
    private void invokeResult(int errorCode, String errorText, Bundle args) {
        if (resultListener != null) {
            resultListener.onResult(errorCode, errorText, args);
            resultListener = null;
        }
    }

    /**
     * Callback for the send-code dialog opened by showForgotPasswordView; it first closes the
     * progress dialog that method opened, which onBackPressed also needs. Code 90203 closes this
     * dialog as a cancel, and success with args copies the returned KEY_EMAIL_ID into the id
     * field. Any other code leaves the form as it is.
     */
    private void handleForgotPasswordResult(int errorCode, String errorText, Bundle args) {
        dismissProgressDialog();

        if (errorCode == 90203) {
            onBackPressed();
        } else if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            if (args != null) {
                String emailId = args.getString("KEY_EMAIL_ID", "");
                loginView.setIdText(emailId);
            }
        }
    }

    /**
     * The theme goes into the fragment arguments under "android:theme" instead of a field.
     */
    public static NXPArenaLoginDialog newInstance(Activity activity) {
        NXPArenaLoginDialog fragment = new NXPArenaLoginDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the email id first so the next createView fills it in, then reports success with
     * KEY_EMAIL_ID and the already hashed KEY_PASSWORD, and closes.
     */
    private void onLogin(String emailId, String password) {
        getArenaSharedPreference().edit().putString(ARENA_ACCOUNT_ID_SHARED_KEY, emailId).apply();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_EMAIL_ID", emailId);
        bundle.putString("KEY_PASSWORD", password);

        invokeResult(NXToyErrorCode.SUCCESS.getCode(), "success", bundle);
        dismiss();
    }

    /**
     * The progress dialog stays up while the send-code dialog is open, so this dialog ignores back
     * presses until handleForgotPasswordResult dismisses it.
     */
    private void showForgotPasswordView() {
        showProgressDialog();
        Activity activity = getActivity();
        NXPArenaSendCodeDialog dialog = NXPArenaSendCodeDialog.newInstance(activity);
        dialog.setResultListener(this::handleForgotPasswordResult);
        dialog.showDialog(activity, "NXPArenaSendCodeDialog");
    }

    /**
     * When the service flag is off, the sign-up URL opens in a web dialog and no result from it is
     * handled here.
     */
    private void showSignUpView() {
        Activity activity = getActivity();

        if (NXPService.INSTANCE.useArenaSimpleSignUp()) {
            showSimpleSignUpDialog(activity);
        } else {
            NXPArenaWebDialog dialog = NXPArenaWebDialog.newInstance(activity, NUIArenaUtil.getSignUpURL());
            dialog.show(activity.getFragmentManager(), "NXPArenaWebDialog");
        }
    }

    /**
     * On success the email id arrives Base64 encoded and the password as Base64 of a SHA-512
     * digest. The id is decoded, and the decoded digest bytes are hashed with SHA-512 before going
     * to onLogin.
     */
    private void showSimpleSignUpDialog(Activity activity) {
        NUIInSign inSignSDK = new NUIInSign();
        inSignSDK.showSimpleSignUpPage(activity, new NUIInSign.SimpleSignUpCallback() {
            @Override
            public void onSuccess(String emailIdBase64Encoded, String passwordSHA512Base64Encoded) {
                String emailId = NXStringUtil.base64DecodeStr(emailIdBase64Encoded);

                byte[] decoded = NXByteUtil.base64Decode(passwordSHA512Base64Encoded);
                String password = NXCrypto.sha512(decoded);
                // Zeroes the decoded digest bytes once they have been hashed.
                Arrays.fill(decoded, (byte) 0);
                onLogin(emailId, password);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Context localizedContext = NUILocaleManager.localizedContext(applicationContext);
                String retryMessage;
                // The invalid-credentials code gets the login retry text, and any other failure
                // gets the generic retry text with the code appended; for example, code 5 shows
                // "<message> (5)".
                if (errorCode == AuthErrorCode.InvalidSignUpCredentials.value) {
                    retryMessage = localizedContext.getString(R.string.npres_login_retry_message);
                } else {
                    retryMessage = localizedContext.getString(R.string.npres_common_error_retry_message) + " ("
                            + errorCode + ")";
                }

                NUIAlertDialog dialog = new NUIAlertDialog(activity);

                dialog.setMessage(retryMessage);
                dialog.setPositiveButton(localizedContext.getString(R.string.confirm), null);
                dialog.show();
            }
        });
    }

    /**
     * Inflates the login view, fills in the stored id, wires the login, create-account,
     * forgot-password, close and back buttons, and returns the view with login disabled.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        loginView = (NUIArenaLoginView) inflater.inflate(R.layout.nxp_nexon_arena_login_view, container,
                false);

        SharedPreferences spf = getArenaSharedPreference();
        String emailId = spf.getString(ARENA_ACCOUNT_ID_SHARED_KEY, "");
        loginView.setIdText(emailId);

        loginView.setLoginButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                loginView.hideKeyboard();

                // Without a network the click only shows a toast; the typed password stays in the
                // field and nothing is reported.
                if (!NXPDevice.isAvailableNetwork(applicationContext)) {
                    NUIToastUtil.show(getActivity(), getLocalizedString(R.string.npres_check_network),
                            Toast.LENGTH_SHORT);
                    return;
                }

                // Autofill services exist only from API 26 (Android O), hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NUILoginUtil.saveAccountInfoToAutofillService(getActivity());
                }

                String id = loginView.getIdText().trim();

                Editable passwordEditable = loginView.getPasswordTextEditable();
                // A null Editable ends the click with only a log line and reports no result.
                if (passwordEditable == null) {
                    ToyLog.e("EditText is null.");
                    return;
                }

                // Edit text가 wipe 되므로 미리 char 배열을 복사해 둔다.
                char[] passwordChars = NXCharUtil.getChars(passwordEditable);
                loginView.clearPasswordText();

                // The byte copy is hashed and then zeroed.
                byte[] encoded = NXByteUtil.charArrayToBytes(passwordChars);
                String password = NXCrypto.sha512(encoded);
                Arrays.fill(encoded, (byte) 0);

                onLogin(id, password);
            }
        });
        loginView.setCreateAccountButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                showSignUpView();
            }
        });
        loginView.setForgotPasswordButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                showForgotPasswordView();
            }
        });
        loginView.setCloseButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });
        loginView.setBackButtonListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                onBackPressed();
            }
        });

        loginView.setLoginButtonEnabled(false);

        return loginView;
    }

    /**
     * Blanks both fields before dropping the view. The null check lets dismiss run again without
     * touching a released view.
     */
    @Override
    public void dismiss() {
        if (loginView != null) {
            loginView.setIdText("");
            loginView.clearPasswordText();
            loginView = null;
        }
        super.dismiss();
    }

    /**
     * Ignored while the progress dialog shows, for example while the send-code dialog is open.
     * Otherwise it reports 90201 with a JSON NXToyResult, tagged LoginWithNXArena, under
     * "toyresult" and then runs the base back handling.
     */
    @Override
    public void onBackPressed() {
        if (isShowingProgressDialog()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("toyresult", NXJsonUtil.toJsonString(new NXToyResult(90201,
                "user cancel", "user cancel", NXToyRequestTag.LoginWithNXArena.getValue())));

        invokeResult(90201, "user cancel", bundle);

        super.onBackPressed();
    }

    /**
     * Each listener set here receives at most one result.
     */
    public void setResultListener(NPAuthListener resultListener) {
        this.resultListener = resultListener;
    }
}
