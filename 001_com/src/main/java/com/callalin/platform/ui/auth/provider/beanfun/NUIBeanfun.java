package com.callalin.platform.ui.auth.provider.beanfun;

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

/**
 * The beanfun sign-in provider. Its login page runs in the beanfun login web dialog
 * (NUIBeanfunLoginWebDialog), which hands back the access token; that dialog is not in this build,
 * so login answers CODE_NOT_SUPPORTED.
 */
public class NUIBeanfun extends NPAuthPlugin implements NXPSignIn {

    public NUIBeanfun(Context context) {
        super(context);
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeBeanfun.getValue();
    }

    @Override
    public String getServiceName() {
        return "beanfun";
    }

    @Override
    public void login(Activity activity, NPAuthListener listener) {
        listener.onResult(NXToyErrorCode.CODE_NOT_SUPPORTED.getCode(), "beanfun login is not supported", null);
    }

    @Override
    public void signIn(Activity activity, NXPProviderAuthenticationListener listener) {
        login(activity, (errorCode, errorDetail, data) -> handleSignInResult(listener, errorCode, errorDetail, data));
    }

    /** A success carries the beanfun access token (KEY_ACCESSTOKEN) as the credential. */
    public static void handleSignInResult(NXPProviderAuthenticationListener listener, int errorCode, String errorDetail, Bundle data) {
        if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onFailure(new NXPAuthError(errorCode, errorDetail, ""));
            return;
        }
        String accessToken = data != null ? data.getString("KEY_ACCESSTOKEN", "") : "";
        listener.onSuccess(new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeBeanfun.getValue(),
                data != null ? data.getString("KEY_ID", "") : "", accessToken.toCharArray(), null));
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        if (listener != null) {
            listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", null);
        }
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", new Bundle());
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", new Bundle());
    }

    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", new Bundle());
    }

    @Override
    public void getFriends(Context context, boolean nextPage, NPAuthFriendsListener listener) {
        listener.onResult(NXToyErrorCode.CODE_NOT_SUPPORTED.getCode(), "not supported", false, null);
    }
}
