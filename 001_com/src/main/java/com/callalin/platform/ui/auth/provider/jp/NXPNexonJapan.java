/*
 * Plugs a web sign-in provider into the auth plugin contract. Token, user-info, connect and logout
 * answer success locally and friends answer a fixed code, while login alone does real work by
 * handing off to NXPNexonJapanOAuth. signIn adapts the plugin-style result into a provider
 * authentication info or an error.
 */
package com.callalin.platform.ui.auth.provider.jp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;

public class NXPNexonJapan extends NPAuthPlugin implements NXPSignIn {
    public static String SERVICE_NAME = "NexonJapan";

    public NXPNexonJapan(Context context) {
        super(context);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeNXJapan.getValue();
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void getAccessToken(final Context context, final NPAuthListener listener) {
        // No token is held locally, so on success both token keys are empty; a null listener just
        // skips the callback.
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_ACCESSTOKEN", "");
            bundle.putString("KEY_SECRETTOKEN", "");
            listener.onResult(
                    NXToyErrorCode.SUCCESS.getCode(),
                    "",
                    bundle);
        }
    }

    @Override
    public void getUserInfo(final Context context, final NPAuthListener listener) {
        // Routed through isConnect, so the caller gets SUCCESS with the message success and no
        // bundle; a null listener is tolerated.
        this.isConnect(context, new NPAuthListener() {
            @Override
            public void onResult(int result_code, String errorMessage, Bundle bundle) {
                if (listener != null) {
                    listener.onResult(result_code, errorMessage, bundle);
                }
            }
        });
    }

    @Override
    public void getFriends(Context context, boolean invitable, NPAuthFriendsListener callback) {
        if (callback != null) {
            callback.onResult(
                    90200,
                    null,
                    false,
                    null);
        }
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        if (listener != null) {
            listener.onResult(
                    NXToyErrorCode.SUCCESS.getCode(),
                    "success",
                    null);
        }
    }

    @Override
    public void login(Activity activity, NPAuthListener listener) {
        // Each login builds a new OAuth helper bound to the application context and this listener,
        // so each login gets its own one-shot result.
        new NXPNexonJapanOAuth(activity.getApplicationContext(), listener)
                .signIn(activity);
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        if (listener != null) {
            listener.onResult(
                    NXToyErrorCode.SUCCESS.getCode(),
                    "",
                    null);
        }
    }

    @Override
    public void signIn(Activity activity, NXPProviderAuthenticationListener listener) {
        this.login(activity, new NPAuthListener() {
            @Override
            public void onResult(int result, String message, Bundle extras) {
                // A failure passes the code and message through with an empty third field.
                if (result != NXToyErrorCode.SUCCESS.getCode()) {
                    listener.onFailure(new NXPAuthError(result, message, ""));
                    return;
                }

                // KEY_ID holds the member SN from the OAuth result.
                String userId = extras.getString("KEY_ID");
                // The OAuth success bundle sets an empty access token, so the char array handed on
                // is empty.
                String token = extras.getString("KEY_ACCESSTOKEN", "");
                // The OAuth success bundle sets no KEY_EMAIL, so email is null on that path.
                String email = extras.getString("KEY_EMAIL");

                NXPProviderAuthenticationInfo authInfo = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeNXJapan.getValue(), userId, token.toCharArray(), email);
                listener.onSuccess(authInfo);
            }
        });
    }
}
