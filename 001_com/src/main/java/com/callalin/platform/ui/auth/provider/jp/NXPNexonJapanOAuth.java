/*
 * Runs a browser-based sign-in by launching NUIJppcPasskeyCallbackActivity with a sign-in URL,
 * then turns its activity result into a single NPAuthListener callback. signIn registers the
 * result callback before starting the activity, and invokeResult hands the listener over at most
 * once.
 */
package com.callalin.platform.ui.auth.provider.jp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.util.NUILocaleManager;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;

public class NXPNexonJapanOAuth {
    private static final int REQUEST_CODE_NJ_OAUTH = 0xC501;
    /**
     * Built per instance from the configured server URL when the object is created.
     */
    private final String URL_LOGIN_BASE = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.NexonJapan) + "/signin";
    private NPAuthListener resultListener = null;
    private final Object lockObject = new Object();
    private final Context localizedContext;

    public NXPNexonJapanOAuth(Context context, NPAuthListener listener) {
        this.resultListener = listener;
        localizedContext = NUILocaleManager.localizedContext(context);
    }

    /**
     * Takes and clears the listener under the lock, so only the first result reaches it and later
     * calls do nothing.
     */
    private void invokeResult(int result, String message, Bundle bundle) {
        synchronized (lockObject) {
            NPAuthListener callback = this.resultListener;
            this.resultListener = null;

            if (callback != null)
                callback.onResult(result, message, bundle);
        }
    }

    public void signIn(Activity parentActivity) {
        // The app's package name is passed as a query parameter, for example
        // base/signin?packageName=com.example.app.
        String passkeyUrl = URL_LOGIN_BASE + "?packageName=" + parentActivity.getPackageName();
        ToyLog.dd("NXPNexonJapanOAuth signIn(), url: " + passkeyUrl);

        // Registered before startActivityForResult, so the result for this request code has a
        // handler when it arrives.
        NPActivityResultManager.getInstance().registerActivityResultCallback(
                REQUEST_CODE_NJ_OAUTH,
                (requestCode, resultCode, data) -> {
                    // Success needs result code 200 and a non-null intent. The member SN extra
                    // becomes KEY_ID, with an empty access token.
                    if (resultCode == 200 && data != null) {
                        String memberSn = data.getStringExtra("keyMemberSN");
                        Bundle bundle = new Bundle();
                        bundle.putString("KEY_ID", memberSn);
                        bundle.putString("KEY_ACCESSTOKEN", "");
                        invokeResult(NXToyErrorCode.SUCCESS.getCode(), "", bundle);
                    } else if (resultCode == NXToyErrorCode.CUSTOM_TABS_SUPPORT_NOT_FOUND.getCode()) {
                        invokeResult(NXToyErrorCode.CUSTOM_TABS_SUPPORT_NOT_FOUND.getCode(), localizedContext.getString(R.string.npres_url_call_settings_browser_not_found), null);
                    } else {
                        // Every other outcome, including a missing intent, is reported as code
                        // 90201 with the cancel message.
                        invokeResult(90201, localizedContext.getString(R.string.npres_logincancel), null);
                    }
                }
        );

        Intent intent = new Intent(parentActivity, NUIJppcPasskeyCallbackActivity.class);
        intent.putExtra("keyPasskeyUrl", passkeyUrl);
        parentActivity.startActivityForResult(intent, REQUEST_CODE_NJ_OAUTH);
    }

}
