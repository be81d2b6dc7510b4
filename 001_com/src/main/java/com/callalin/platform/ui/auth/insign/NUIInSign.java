/*
 * Runs an in-game sign-up web page and turns the page's custom scheme URLs into calls on a single
 * SimpleSignUpCallback. showSimpleSignUpPage stores the callback, builds the sign-up address,
 * registers handlers for the success, failure and close schemes, creates the web dialog and clears
 * session cookies, showing the dialog only once clearing finishes. Each dispatch method takes the
 * callback and nulls the field before invoking it, so at most one outcome reaches a given
 * callback. A new page is refused while a callback is stored, so another request succeeds only
 * after one of these dispatches. A separate static builder produces an SSO address from a game
 * token.
 */
package com.callalin.platform.ui.auth.insign;



import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.util.NXPCookieUtil;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;


import java.util.Map;

public class NUIInSign {
    private static final String CLOSE_SCHEME = "insign://close";
    private static final String SIGN_UP_COMPLETION_SCHEME = "insign://signin/success";
    private static final String SIGN_UP_FAILURE_SCHEME = "insign://signin/fail";
    /**
     * Non-null while a page is active; showSimpleSignUpPage returns early instead of replacing it.
     */
    private SimpleSignUpCallback callback;
    /**
     * Set before cookies are cleared so the deferred show can use it; dispatchCloseCallback resets
     * it to null.
     */
    private NUIWebDialog simpleSignUpDialog;

    // Static entry points used by the scheme-action, close and cookie handlers.
    public static void onSessionCookiesRemoved(NUIInSign sign, Activity activity) {
        sign.showSimpleSignUpDialog(activity);
    }

    /**
     * Builds serverURL/sso with gid, game_token, redirect_uri and locale query parameters in that
     * order; Uri.Builder percent-encodes each value, so a redirect URI containing ? or & stays a
     * single parameter.
     */
    public static String createInSignSSOUrlString(String gameToken, String redirectURI, String locale) {
        String serverURL = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InSign);
        String serviceIdString = NXPApplicationConfigManager.getInstance().getServiceId();
        return Uri.parse(serverURL).buildUpon().appendPath("sso").appendQueryParameter("gid", serviceIdString).appendQueryParameter("game_token", gameToken).appendQueryParameter("redirect_uri", redirectURI).appendQueryParameter("locale", locale).build().toString();
    }

    private Uri createSimpleSignUpUri(Context appContext) {
        // The stored country is lowercased, so "KR" becomes country=kr in the query.
        String country = NXToyCommonPreferenceController.getInstance().getCountry().toLowerCase();
        String locale = NXPDevice.getLocale().getLocaleCode();
        String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
        // The result has the form serverURL/signup?type=ingame-mobile&gid=…&country=…&locale=….
        return Uri.parse(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.InSign)).buildUpon().appendPath("signup").appendQueryParameter("type", "ingame-mobile").appendQueryParameter("gid", serviceId).appendQueryParameter("country", country).appendQueryParameter("locale", locale).build();
    }

    public static void onSignUpFailure(NUIInSign sign, String url, String message) {
        sign.handleSignUpFailure(url, message);
    }

    public static void onDismiss(NUIInSign sign, String url, String message) {
        sign.handleDismiss(url, message);
    }

    public static Unit onCloseRequest(NUIInSign sign, String url, Integer status) {
        return sign.handleCloseRequest(url, status);
    }

    public static void onSignUpSuccess(NUIInSign sign, String url, String encodedId) {
        sign.handleSignUpSuccess(url, encodedId);
    }

    private void handleSignUpFailure(String url, String message) {
        // The scheme data is read as a query string; for example, code=1001&message=denied reports
        // code 1001 with the message "denied".
        Map<String, String> params = NXStringUtil.parseQueryString(message);
        String codeStr = params.get("code");
        String messageString = params.get("message");
        // A missing or empty code falls back to InvalidQueryParameter; a non-numeric code makes
        // parseInt throw before any callback runs.
        int code = NXStringUtil.isNullOrEmpty(codeStr) ? AuthErrorCode.InvalidQueryParameter.value : Integer.parseInt(codeStr);
        // The callback is notified before the dialog is dismissed.
        dispatchFailureCallback(code, NXStringUtil.getOrEmpty(messageString));
        dismissDialog();
    }

    private void handleDismiss(String url, String message) {
        // The close scheme only dismisses the dialog and notifies no callback from here.
        dismissDialog();
    }

    private Unit handleCloseRequest(String url, Integer status) {
        // Runs when the dialog reports closing; this is where onClose fires and the dialog
        // reference is reset.
        dispatchCloseCallback();
        return null;
    }

    private void handleSignUpSuccess(String url, String encodedId) {
        Map<String, String> params = NXStringUtil.parseQueryString(encodedId);
        String encodedId2 = params.get("id");
        String encodedPass = params.get("pw");
        // Both id and pw must be non-empty: for id=abc&pw=xyz, onSuccess receives abc and xyz,
        // while id=abc alone reports InvalidSignUpCredentials with a message naming only the id.
        if (NXStringUtil.isNullOrEmpty(encodedId2) || NXStringUtil.isNullOrEmpty(encodedPass)) {
            dispatchFailureCallback(AuthErrorCode.InvalidSignUpCredentials.value, "invalid ID or password. encodedID:" + encodedId2);
            dismissDialog();
            return;
        }
        dispatchSignUpCallback(encodedId2, encodedPass);
        dismissDialog();
    }

    private void dismissDialog() {
        // Null before the first page is opened and after a close, in which case nothing happens.
        NUIDialogBase dialog = this.simpleSignUpDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void dispatchCloseCallback() {
        // Clearing both fields lets showSimpleSignUpPage accept a new request.
        this.simpleSignUpDialog = null;
        SimpleSignUpCallback callback = this.callback;
        this.callback = null;
        if (callback != null) {
            callback.onClose();
        }
    }

    private void dispatchFailureCallback(int errorCode, String errorMessage) {
        ToyLog.e("SimpleSignUp failure. errorCode:" + errorCode + ", message:" + errorMessage);
        SimpleSignUpCallback callback = this.callback;
        // Nulling the field before the call means a later close on this page finds no callback, so
        // onClose does not follow a failure.
        this.callback = null;
        if (callback != null) {
            callback.onFailure(errorCode, errorMessage);
        }
    }

    private void dispatchSignUpCallback(String encodedId, String encodedPassword) {
        SimpleSignUpCallback callback = this.callback;
        this.callback = null;
        if (callback != null) {
            callback.onSuccess(encodedId, encodedPassword);
        }
    }

    private void showSimpleSignUpDialog(Activity activity) {
        // Requires the dialog field to be set; it is reached from the cookie-clearing callback,
        // which is registered after that assignment.
        this.simpleSignUpDialog.showDialog(activity, "NUIWebDialog");
    }

    public void showSimpleSignUpPage(final Activity activity, SimpleSignUpCallback callback) {
        // A second request while one is pending is ignored, and its callback is never called.
        if (this.callback != null) {
            return;
        }
        this.callback = callback;
        Uri signUpUri = createSimpleSignUpUri(activity.getApplicationContext());
        NUIWebInfo webInfo = new NUIWebInfo(signUpUri.toString());
        webInfo.setHasTitleBar(false);
        // Each scheme maps to a static forwarder bound to this instance, routing success, failure
        // and close URLs to the private handlers.
        webInfo.addSchemeAction(SIGN_UP_COMPLETION_SCHEME, (scheme, schemeData) -> onSignUpSuccess(this, scheme, schemeData));
        webInfo.addSchemeAction(SIGN_UP_FAILURE_SCHEME, (scheme, schemeData) -> onSignUpFailure(this, scheme, schemeData));
        webInfo.addSchemeAction(CLOSE_SCHEME, (scheme, schemeData) -> onDismiss(this, scheme, schemeData));
        webInfo.setBackButtonHidden(true);
        NUIWebDialog newInstance = NUIWebDialog.newInstance(activity, webInfo, true);
        this.simpleSignUpDialog = newInstance;
        // Dialog closes route to dispatchCloseCallback, which fires onClose only if no other
        // outcome has already taken the callback.
        newInstance.setCloseListener((screenName, code) -> onCloseRequest(this, screenName, code));
        // The dialog is shown asynchronously, after session cookies are removed, so the page loads
        // without the current session cookies.
        NXPCookieUtil.removeSessionCookies(() -> onSessionCookiesRemoved(this, activity));
    }

    /**
     * onClose has an empty default, so implementers need only handle success and failure.
     */
    public interface SimpleSignUpCallback {
        void onFailure(int errorCode, String errorMessage);

        void onSuccess(String encodedId, String encodedPassword);

        default void onClose() {
        }
    }
}
