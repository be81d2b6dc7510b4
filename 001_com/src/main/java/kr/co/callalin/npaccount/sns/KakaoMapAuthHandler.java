/*
 * Captures a listener, context, user id, access token, params map and redirect URL. On the auth
 * callback, it forwards them with the code, message and bundle to
 * NXPKakaoSocialManager.handleMapAuth; the raw map is not type-checked.
 */
package kr.co.callalin.npaccount.sns;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.toy.listener.NPListener;

public final class KakaoMapAuthHandler implements NPAuthListener {

    public final NPListener listener;

    public final Context context;

    public final String userId;

    public final String accessToken;

    public final Map params;

    public final String redirectUrl;

    public KakaoMapAuthHandler(Context context, String userId, String accessToken, Map params, String redirectUrl, NPListener listener) {
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.accessToken = accessToken;
        this.params = params;
        this.redirectUrl = redirectUrl;
    }

    /**
     * Listener goes first in the call even though the constructor takes it last.
     */
    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        NXPKakaoSocialManager.handleMapAuth(this.listener, this.context, this.userId, this.accessToken, this.params, this.redirectUrl, code, message, bundle);
    }
}
