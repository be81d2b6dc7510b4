/*
 * Runs Apple sign-in in a web dialog, saves the resulting user id, id token and email in private
 * shared preferences, and reports the outcome to a callback. signIn builds the sign-in URL from
 * app config and opens the dialog with two custom-scheme handlers. The success handler reads the
 * tokens from the returned query string, takes the user id and email from the id token's payload,
 * stores them and dispatches a Bundle. The fail handler, and closing the dialog, dispatch an error
 * code instead. Dispatching takes and clears the callback under a lock, so at most one result
 * reaches each stored callback; the getters read back whatever the last successful sign-in stored.
 */
package com.callalin.platform.ui.auth.provider.apple;

import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class NXPAppleWebOAuth implements NXPAppleOAuthInterface {

    /**
     * Filled by getSignInUrl, in order, with the Bolt server URL, the client id and the
     * URL-encoded app id.
     */
    private static final String APPLE_SIGN_IN_WEB_URL = "%s/page/appleid/login/%s.nx?bundleid=%s";

    // WebView에서 애플인증 로그인후 돌아올때 불려지는 scheme
    private static final String APPLE_SIGN_IN_COMPLETE_SCHEME = "nexon://apple-sign-in/complete";
    /**
     * The web page navigates here on failure, with the reason in the "error" query parameter.
     */
    private static final String APPLE_SIGN_IN_FAIL_SCHEME = "nexon://apple-sign-in/fail";
    /**
     * An "error" value equal to this is reported as a user cancel; any other value is reported as
     * a server error.
     */
    private static final String APPLE_SIGN_IN_USER_CANCELLED_MESSAGE = "user_cancelled_authorize";

    /**
     * Keys of the Bundle passed to onSignIn; the refresh token only travels in this Bundle and is
     * never written to preferences.
     */
    static final String KEY_USERID = "userId";
    static final String KEY_ID_EMAIL = "email";
    static final String KEY_ID_REFRESH_TOKEN = "refreshToken";
    static final String KEY_ID_TOKEN = "idToken";

    private static final String APPLE_OAUTH_PREF_NAME = "nxpAppleSignInOAuthPreference";
    private static final String USER_ID_PREF_KEY_NAME = "nxpAppleSignInUserIdKey";
    private static final String ID_TOKEN_PREF_KEY_NAME = "nxpAppleSignInIdTokenKey";
    private static final String EMAIL_PREF_KEY_NAME = "nxpAppleSignInEmailKey";

    private final Context localizedContext;
    private final SharedPreferences preferences;
    /**
     * Guards the take-and-clear of signInCallback and appleSignInWebDialog in the dispatch and
     * dismiss helpers.
     */
    private final Object lock = new Object();
    @Nullable
    private SignInCallback signInCallback;
    @Nullable
    private NUIWebDialog appleSignInWebDialog;

    /**
     * All user-facing error messages come from the localized context built here.
     */
    public NXPAppleWebOAuth(Context context) {
        this.preferences = context.getSharedPreferences(APPLE_OAUTH_PREF_NAME, Context.MODE_PRIVATE);
        this.localizedContext = NUILocaleManager.localizedContext(context);
    }

    /**
     * Returns the stored id token, or null before any successful sign-in and after signOut.
     */
    @Override
    public String getAccessToken() {
        return preferences.getString(ID_TOKEN_PREF_KEY_NAME, null);
    }

    @Override
    public String getUserId() {
        return preferences.getString(USER_ID_PREF_KEY_NAME, null);
    }

    @Override
    public String getEmail() {
        return preferences.getString(EMAIL_PREF_KEY_NAME, null);
    }

    @Override
    public boolean isConnected() {
        return NXStringUtil.isNotEmpty(getAccessToken());
    }

    /**
     * A refused request gets the already-in-progress error directly on the callback it passed,
     * leaving the running flow's stored callback untouched.
     */
    @Override
    public void signIn(Activity activity, @Nullable SignInCallback signInCallback) {
        if (appleSignInWebDialog != null) {
            // already showing dialog so reject sign in request
            if (signInCallback != null) {
                signInCallback.onFailed(
                        NXToyErrorCode.APPLE_AUTH_ALREADY_IN_PROGRESS.getCode(),
                        localizedContext.getString(R.string.npres_auth_apple_sign_in_already_in_progress)
                );
            }
            return;
        }

        // Stored before the URL check so that dispatchFailResult can report an internal error to
        // this caller.
        this.signInCallback = signInCallback;

        String appleSignInUrl = getSignInUrl();
        // getSignInUrl returns null when URL-encoding the app id fails.
        if (NXStringUtil.isNullOrEmpty(appleSignInUrl)) {
            dispatchFailResult(
                    NXToyErrorCode.APPLE_AUTH_INTERNAL_ERROR.getCode(),
                    localizedContext.getString(R.string.npres_auth_apple_internal_logic_error)
            );
            return;
        }

        NUIWebInfo nuiWebInfo = new NUIWebInfo(appleSignInUrl);
        nuiWebInfo.setTitle(localizedContext.getString(R.string.npres_auth_sign_in_with_apple_webview_title));
        nuiWebInfo.addSchemeAction(APPLE_SIGN_IN_COMPLETE_SCHEME, createSchemeActionForSucceed());
        nuiWebInfo.addSchemeAction(APPLE_SIGN_IN_FAIL_SCHEME, createSchemeActionForFail());

        appleSignInWebDialog = NUIWebDialog.newInstance(activity, nuiWebInfo, true);
        // Closing the dialog reports a user cancel through onSignInCancel.
        appleSignInWebDialog.setCloseListener(this::onSignInCancel);
        appleSignInWebDialog.showDialog(activity, "NUIWebDialog");
    }

    /**
     * Only local state is cleared; apply writes the removals asynchronously.
     */
    @Override
    public void signOut() {
        preferences
                .edit()
                .remove(USER_ID_PREF_KEY_NAME)
                .remove(ID_TOKEN_PREF_KEY_NAME)
                .remove(EMAIL_PREF_KEY_NAME)
                .apply();
    }

    /**
     * The callback is read and nulled under the lock, so whichever handler dispatches first wins
     * and any later dispatch finds nothing to call.
     */
    private void dispatchSignInResult(Bundle resultBundle) {
        synchronized (lock) {
            SignInCallback tempCallback = signInCallback;
            signInCallback = null;

            if (tempCallback != null) {
                tempCallback.onSignIn(resultBundle);
            }
        }
    }

    private void dispatchFailResult(int errorCode, String errorMessage) {
        synchronized (lock) {
            SignInCallback tempCallback = signInCallback;
            signInCallback = null;

            if (tempCallback != null) {
                tempCallback.onFailed(errorCode, errorMessage);
            }
        }
    }

    /**
     * Clears the field before dismissing, so signIn accepts a new request afterwards.
     */
    private void dismissSignInWebDialog() {
        synchronized (lock) {
            NUIDialogBase dialog = appleSignInWebDialog;
            appleSignInWebDialog = null;

            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    /**
     * The "token" query parameter is parsed directly as JSON holding id_token and refresh_token;
     * getString throws if either is absent, and the exception is caught, leaving the values null
     * so the parse-error path runs.
     */
    private NUIWebSchemeActionListener createSchemeActionForSucceed() {
        return (fullUrl, queryString) -> {
            ToyLog.dd("queryString received");

            Map<String, String> resultParameter = NXStringUtil.parseQueryString(queryString);
            String email = null;
            String userId = null;
            String idToken = null;
            String refreshToken = null;

            try {
                // A missing parameter becomes an empty string, which the JSON parser rejects, so
                // it ends in the parse-error path.
                JSONObject b64DecodeResult = new JSONObject(NXStringUtil.getOrEmpty(resultParameter.get("token")));
                idToken = b64DecodeResult.getString("id_token");
                refreshToken = b64DecodeResult.getString("refresh_token");

                JSONObject userInformation = parseUserJson(idToken);
                if (userInformation != null) {
                    // The id token's "sub" claim becomes the user id; its default of "" fails the
                    // check below when the claim is missing.
                    userId = userInformation.optString("sub", "");
                    email = userInformation.optString(KEY_ID_EMAIL, "");
                }
            } catch (Exception exception) {
                ToyLog.e("appleOAuth queryString parse exception. message:" + exception.getMessage());
            }

            // Email is not required: it may be "" or null and is stored as is.
            if (!NXStringUtil.isNullOrEmpty(userId) && !NXStringUtil.isNullOrEmpty(idToken) && !NXStringUtil.isNullOrEmpty(refreshToken)) {
                preferences.edit()
                        .putString(USER_ID_PREF_KEY_NAME, userId)
                        .putString(ID_TOKEN_PREF_KEY_NAME, idToken)
                        .putString(EMAIL_PREF_KEY_NAME, email)
                        .apply();

                Bundle resultBundle = new Bundle();
                resultBundle.putString(KEY_USERID, userId);
                resultBundle.putString(KEY_ID_EMAIL, email);
                resultBundle.putString(KEY_ID_REFRESH_TOKEN, refreshToken);
                resultBundle.putString(KEY_ID_TOKEN, idToken);

                // The result is dispatched before dismissing, so the callback is already cleared
                // when the dialog goes away.
                dispatchSignInResult(resultBundle);
                dismissSignInWebDialog();
            } else {
                dispatchFailResult(
                        NXToyErrorCode.APPLE_AUTH_PARSE_ERROR.getCode(),
                        localizedContext.getString(R.string.npres_auth_apple_server_response_data_parsing_failed)
                );
                dismissSignInWebDialog();
            }
        };
    }


    private NUIWebSchemeActionListener createSchemeActionForFail() {
        return (fullUrl, queryString) -> {
            Map<String, String> resultParameter = NXStringUtil.parseQueryString(queryString);

            String errorDescription = resultParameter.get("error");

            // With no "error" parameter the parse-failure text is used, and since it differs from
            // the cancel value, the code is APPLE_AUTH_SERVER_ERROR. For
            // error=user_cancelled_authorize the code is APPLE_AUTH_USER_CANCELED.
            if (NXStringUtil.isNullOrEmpty(errorDescription)) {
                errorDescription = localizedContext.getString(R.string.npres_auth_apple_server_response_data_parsing_failed);
            }

            dispatchFailResult(
                    APPLE_SIGN_IN_USER_CANCELLED_MESSAGE.equals(errorDescription) ?
                            NXToyErrorCode.APPLE_AUTH_USER_CANCELED.getCode() :
                            NXToyErrorCode.APPLE_AUTH_SERVER_ERROR.getCode(),
                    errorDescription
            );
            dismissSignInWebDialog();
        };
    }

    /**
     * Reports a user cancel, which does nothing if a handler has already dispatched and cleared
     * the callback. It clears the dialog field without the lock and without calling dismiss.
     */
    private Unit onSignInCancel(@Nullable String closeReason, @Nullable Integer httpCode) {
        dispatchFailResult(NXToyErrorCode.APPLE_AUTH_USER_CANCELED.getCode(), "user canceled");
        appleSignInWebDialog = null;
        return null;
    }

    /**
     * Returns null only when UTF-8 encoding of the app id throws; encoding turns characters such
     * as spaces into "+" so the app id is safe in the query.
     */
    @Nullable
    private String getSignInUrl() {
        NXPApplicationConfigManager configManager = NXPApplicationConfigManager.getInstance();
        String signinUrl = null;

        try {
            signinUrl = String.format(
                    APPLE_SIGN_IN_WEB_URL,
                    configManager.getServerURL(NXPApplicationConfigInterface.ServerType.Bolt),
                    configManager.getClientId(),
                    URLEncoder.encode(NXToyCommonPreferenceController.getInstance().getAppId(), "UTF-8")
            );

        } catch (UnsupportedEncodingException exception) {
            ToyLog.e("appleSignIn getSignInUrl exception", "error", exception.toString());
        }

        return signinUrl;
    }


    /**
     * Splits a dot-separated token, base64-decodes the second segment and parses it as JSON. For
     * "a.b.c" only "b" is decoded. Returns null for a null or empty token, for fewer than two
     * segments, or when decoding or parsing fails.
     */
    @Nullable
    private JSONObject parseUserJson(@Nullable String idToken) {
        if (NXStringUtil.isNullOrEmpty(idToken)) {
            return null;
        }

        JSONObject userJson = null;
        try {
            String[] idTokenSet = idToken.split("\\.");

            if (idTokenSet.length < 2) {
                ToyLog.e("appleSignIn encodedUser parse failed", "error", "idTokenSet is invalid");
                return null;
            }

            String encodedUser = idTokenSet[1];
            String decodedUser = NXStringUtil.base64DecodeStr(encodedUser);
            userJson = new JSONObject(decodedUser);
        } catch (Exception exception) {
            ToyLog.e("appleSignIn encodedUser parse failed", "error", exception.toString());
        }

        return userJson;
    }
}
