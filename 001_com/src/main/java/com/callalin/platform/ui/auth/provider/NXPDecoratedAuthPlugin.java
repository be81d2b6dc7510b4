/*
 * Wraps another NPAuthPlugin and forwards each plugin call to it unchanged, adding behaviour only
 * for sign-in and token refresh. Those two need the wrapped plugin to also implement NXPSignIn or
 * NXPOAuth; when it does not, the caller gets CODE_NOT_SUPPORTED through its callback instead of
 * an exception. A successful provider sign-in is not reported directly but is handed to the
 * OtpProvider for an extra one-time password step.
 */
package com.callalin.platform.ui.auth.provider;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.platform.auth.NXPOAuth;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.security.otp.OtpProvider;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;

public class NXPDecoratedAuthPlugin extends NPAuthPlugin implements NXPSignIn, NXPOAuth {
    private final NPAuthPlugin authPlugin;
    private final OtpProvider otpProvider;

    public NXPDecoratedAuthPlugin(Context context, NPAuthPlugin authPlugin2, OtpProvider otpProvider2) {
        // The base class is set up from context, but every overridden call below reads authPlugin
        // instead.
        super(context);
        this.authPlugin = authPlugin2;
        this.otpProvider = otpProvider2;
    }

    /**
     * This static accessor gives the anonymous listener in signIn a way to reach the private
     * field.
     */
    public static OtpProvider getOtpProvider(NXPDecoratedAuthPlugin plugin) {
        return plugin.otpProvider;
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        this.authPlugin.getAccessToken(context, listener);
    }

    @Override
    public void getFriends(Context context, boolean flag, NPAuthFriendsListener friendsListener) {
        this.authPlugin.getFriends(context, flag, friendsListener);
    }

    @Override
    public int getProviderCode() {
        return this.authPlugin.getProviderCode();
    }

    @Override
    public String getServiceName() {
        return this.authPlugin.getServiceName();
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        this.authPlugin.getUserInfo(context, listener);
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        this.authPlugin.isConnect(context, listener);
    }

    @Override
    public boolean isConnected() {
        return this.authPlugin.isConnected();
    }

    @Override
    public void login(Activity activity, NPAuthListener listener) {
        this.authPlugin.login(activity, listener);
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        this.authPlugin.logout(context, listener);
    }

    @Override
    public void refreshAccessToken(Context context, NXPOAuth.RefreshAccessTokenCallback refreshAccessTokenCallback) {
        NPAuthPlugin plugin = this.authPlugin;
        // Checked on every call, so the same wrapper works over plugins with and without refresh
        // support.
        if (plugin instanceof NXPOAuth) {
            ((NXPOAuth) plugin).refreshAccessToken(context, refreshAccessTokenCallback);
        } else {
            // The third argument is an empty string, and the callback is invoked at once without
            // using context.
            refreshAccessTokenCallback.onFailure(NXToyErrorCode.CODE_NOT_SUPPORTED.getCode(), "Does not implements NXPOAuth", "");
        }
    }

    @Override
    public void signIn(final Activity activity, final NXPProviderAuthenticationListener listener) {
        NPAuthPlugin plugin = this.authPlugin;
        if (!(plugin instanceof NXPSignIn)) {
            listener.onFailure(new NXPAuthError(NXToyErrorCode.CODE_NOT_SUPPORTED.getCode(), "Does not implements NXPSignIn", ""));
        } else {
            ((NXPSignIn) plugin).signIn(activity, new NXPProviderAuthenticationListener() {

                @Override // com.callalin.platform.auth.NXPProviderAuthenticationListener
                public void onSuccess(NXPProviderAuthenticationInfo authenticationInfo) {
                    // Only a success goes through the OTP step, and the caller's listener is
                    // passed along, so that step decides what finally reaches the caller.
                    NXPDecoratedAuthPlugin.getOtpProvider(NXPDecoratedAuthPlugin.this).authenticateWithOtp(activity, authenticationInfo, listener);
                }

                @Override // com.callalin.platform.auth.NXPProviderAuthenticationListener
                public void onFailure(NXPAuthError authError) {
                    // Failures from the wrapped sign-in are passed on unchanged and skip the OTP
                    // step.
                    listener.onFailure(authError);
                }
            });
        }
    }
}
