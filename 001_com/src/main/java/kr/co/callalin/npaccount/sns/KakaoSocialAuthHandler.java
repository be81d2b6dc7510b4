/*
 * Holds a listener, context, client id, user id, access token and redirect URL. When the auth
 * callback fires, it forwards them with the code, message and bundle to
 * NXPKakaoSocialManager.handleSocialAuth.
 */
package kr.co.callalin.npaccount.sns;

import android.content.Context;
import android.os.Bundle;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.toy.listener.NPListener;

public final class KakaoSocialAuthHandler implements NPAuthListener {

    public final NPListener listener;

    public final Context context;

    public final String clientId;

    public final String userId;

    public final String accessToken;

    public final String redirectUrl;

    public KakaoSocialAuthHandler(Context context, String clientId, String userId, String accessToken, String redirectUrl, NPListener listener) {
        this.listener = listener;
        this.context = context;
        this.clientId = clientId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.redirectUrl = redirectUrl;
    }

    /**
     * The listener leads the argument list, ahead of the stored strings and callback values.
     */
    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        NXPKakaoSocialManager.handleSocialAuth(this.listener, this.context, this.clientId, this.userId, this.accessToken, this.redirectUrl, code, message, bundle);
    }
}
