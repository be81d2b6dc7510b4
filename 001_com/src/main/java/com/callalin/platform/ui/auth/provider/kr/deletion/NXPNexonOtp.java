/*
 * Runs a one-shot OTP check in a web dialog and turns the page's custom-scheme redirects into a
 * single callback result. authenticateWithOtp stores the callback and activity, registers a
 * process lifecycle observer and shows the dialog built by createWebInfo. Every scheme action, and
 * the dialog's close listener, ends in dispatchFailureResult or dispatchCompletionResult. Those
 * clear the callback before calling it, then dismissDialog unregisters the observer and drops the
 * dialog and activity. While the dialog is open, process pause and resume are passed to the page
 * as script calls.
 */
package com.callalin.platform.ui.auth.provider.kr.deletion;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.callalin.core.android.NXPProcessLifecycleCallbackManager;
import com.callalin.core.android.NXPProcessLifecycleObserver;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.base.NUIDialogBase;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebDialogBase;
import com.callalin.platform.ui.web.NUIWebInfo;

import java.util.Map;

public class NXPNexonOtp {

    private static final String TAG = "NXPNexonOtp";

    public interface OtpCallback {
        void onComplete(NXPNexonOtpAuthenticationResult result);
        void onFailure(int errorCode);
    }

    private NUIWebDialog otpWebDialog = null;
    private OtpCallback callback = null;
    private Activity activity;
    /**
     * Reading and nulling the callback before invoking it means a result is delivered at most
     * once; any later dispatch finds a null callback and only repeats the cleanup.
     */
    private void dispatchFailureResult(int errorCode) {
        OtpCallback cb = callback;
        callback = null;

        if (cb != null) {
            cb.onFailure(errorCode);
        }
        dismissDialog();
    }
    private void dispatchCompletionResult(NXPNexonOtpAuthenticationResult result) {
        OtpCallback cb = callback;
        callback = null;

        if (cb != null) {
            cb.onComplete(result);
        }
        dismissDialog();
    }

    /**
     * The dialog is moved to a local and the field nulled before dismissing, so the lifecycle
     * observer and any re-entrant cleanup see no dialog and never dismiss it twice.
     */
    private void dismissDialog() {
        NXPProcessLifecycleCallbackManager.getInstance().removeProcessLifecycleObserver(processLifecycleObserver);
        NUIDialogBase currentDialog = otpWebDialog;
        otpWebDialog = null;
        activity = null;
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    // Forwards process pause/resume to the OTP web page.
    private final NXPProcessLifecycleObserver processLifecycleObserver = new NXPProcessLifecycleObserver() {
        @Override
        public void onPause() {
            // The local copy keeps the null check and the call on the same instance even if
            // cleanup clears the field in between.
            NUIWebDialogBase webDialog = otpWebDialog;
            if (webDialog != null) {
                webDialog.evaluateJavascript("javascript:pause()");
            }
        }

        @Override
        public void onResume() {
            NUIWebDialogBase webDialog = otpWebDialog;
            if (webDialog != null) {
                webDialog.evaluateJavascript("javascript:resume()");
            }
        }
    };

    /**
     * A second call before a result replaces the stored callback and dialog reference, so only the
     * latest caller is notified.
     */
    public void authenticateWithOtp(Activity activity, String otpUrlString, OtpCallback callback) {
        ToyLog.e("otpUrlString:" + otpUrlString);
        this.callback = callback;
        this.activity = activity;
        NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(processLifecycleObserver);
        otpWebDialog = NUIWebDialog.newInstance(activity, createWebInfo(otpUrlString), true);
        // Closing the dialog counts as a user cancel; if a scheme result was already dispatched,
        // the callback is already null and nothing is reported.
        otpWebDialog.setCloseListener((tag, resultCode) -> {
            dispatchFailureResult(NXToyErrorCode.LOGIN_USER_CANCELED.getCode());
            return null;
        });
        otpWebDialog.showDialog(activity, "NXPNexonOtp");
    }

    private NUIWebInfo createWebInfo(String webUrl) {
        NUIWebInfo webInfo = new NUIWebInfo(webUrl);
        // All three query values must be non-empty; for example "token=a&reqType=b" lacks callBack
        // and is reported as a parsing failure.
        webInfo.addSchemeAction("nexonotp://success", (url, schemeData) -> {
            Map<String, String> results = NXStringUtil.parseQueryString(schemeData);
            String token     = results.get("token");
            String reqType   = results.get("reqType");
            String callBack  = results.get("callBack");

            if (NXStringUtil.isNullOrEmpty(token) || NXStringUtil.isNullOrEmpty(reqType) || NXStringUtil.isNullOrEmpty(callBack)) {
                ToyLog.e("failed to Nexon OTP authentication. schemeData:" + schemeData);
                dispatchFailureResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode());
            }
            else {
                dispatchCompletionResult(new NXPNexonOtpAuthenticationResult(token, reqType, callBack));
            }
        });
        webInfo.addSchemeAction("nexonotp://failure", (url, schemeData) -> {
            Map<String, String> results = NXStringUtil.parseQueryString(schemeData);
            String code = results.get("code");
            if (NXStringUtil.isNullOrEmpty(code)) {
                ToyLog.e("failed to Nexon OTP authentication. schemeData :" + schemeData);
                dispatchFailureResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode());
            }
            else {
                // The page's code is passed through as the error code: "code=123" gives
                // onFailure(123), while "code=x" throws NumberFormatException and falls back to
                // the parsing-failure code.
                try {
                    dispatchFailureResult(Integer.parseInt(code));
                }
                catch (NumberFormatException e) {
                    ToyLog.e("failed to Nexon OTP authentication. NumberFormatException:" + e);
                    dispatchFailureResult(NXToyErrorCode.NEXON_OTP_SCHEME_PARSING_FAILED.getCode());
                }
            }
        });
        // startActivity must run before the dispatch, because dismissDialog nulls the activity
        // field; NEW_TASK opens the address outside the current task.
        webInfo.addSchemeAction("https://security.callalin.com/nexonotp/serialcodechange.aspx", (url, schemeData) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            dispatchFailureResult(NXToyErrorCode.NEXON_OTP_SERIAL_CODE_CHANGED.getCode());
        });

        return webInfo;
    }
}
