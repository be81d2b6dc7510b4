/*
 * Adapts a Naver sign-in object to the platform's plugin, sign-in and OAuth contracts by
 * forwarding each call to the wrapped NUINaver instance. Sign-in is the only call that changes
 * data on the way. A successful result from the wrapped object is rebuilt with this channel's own
 * login type before it reaches the caller's listener, while failures pass through untouched. Every
 * other member delegates directly, so connection state, tokens, user info and friends all come
 * from the wrapped instance.
 */
package com.callalin.platform.ui.auth.provider.naver;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.platform.auth.NXPOAuth;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;

public class NXPNaverChannel extends NPAuthPlugin implements NXPSignIn, NXPOAuth {

    /**
     * Supplied by the constructor and used by every call below; if it is null, each delegating
     * call throws NullPointerException.
     */
    private NUINaver naver;

    public NXPNaverChannel(Context context, NUINaver naver) {
        super(context);
        this.naver = naver;
    }

    @Override
    public int getProviderCode() {
        // signIn uses this same value to stamp the channel's login type onto its result, so both
        // report one code.
        return NXToyLoginType.LoginTypeNaverChannel.getValue();
    }

    @Override
    public void signIn(Activity activity, final NXPProviderAuthenticationListener listener) {
        naver.signIn(activity, new NXPProviderAuthenticationListener() {
            @Override
            public void onFailure(NXPAuthError error) {
                listener.onFailure(error);
            }

            @Override
            public void onSuccess(NXPProviderAuthenticationInfo info) {
                // UpdateBuilder starts from the wrapped object's info, and only the login type is
                // set here, replacing whatever the wrapped sign-in reported.
                NXPProviderAuthenticationInfo providerAuthenticationInfo = new NXPProviderAuthenticationInfo.UpdateBuilder(info)
                    .setLoginType(getProviderCode())
                    .build();

                listener.onSuccess(providerAuthenticationInfo);
            }
        });
    }

    @Override
    public String getServiceName() {
        return naver.getServiceName();
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener npAuthListener) {
        naver.getAccessToken(context, npAuthListener);
    }

    @Override
    public void refreshAccessToken(Context context, RefreshAccessTokenCallback refreshAccessTokenCallback) {
        naver.refreshAccessToken(context, refreshAccessTokenCallback);
    }

    @Override
    public void getFriends(Context context, boolean force, NPAuthFriendsListener npAuthFriendsListener) {
        naver.getFriends(context, force, npAuthFriendsListener);
    }

    @Override
    public void isConnect(Context context, NPAuthListener npAuthListener) {
        naver.isConnect(context, npAuthListener);
    }

    @Override
    public boolean isConnected() {
        return naver.isConnected();
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener npAuthListener) {
        naver.getUserInfo(context, npAuthListener);
    }

    @Override
    public void login(Activity activity, NPAuthListener npAuthListener) {
        naver.login(activity, npAuthListener);
    }

    @Override
    public void logout(Context context, NPAuthListener npAuthListener) {
        naver.logout(context, npAuthListener);
    }
}
