/*
 * Keeps the context, user id, access token, client id, redirect URL and listener captured at
 * construction. When the auth callback arrives, it passes all of them with the code, message and
 * bundle to NXPKakaoSocialManager.handleAuthResult.
 */
package kr.co.callalin.npaccount.sns;

import android.content.Context;
import android.os.Bundle;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.toy.listener.NPListener;

public final class KakaoAuthResultHandler implements NPAuthListener {

    public final NPListener listener;

    public final Context context;

    public final String userId;

    public final String accessToken;

    public final String clientId;

    public final String redirectUrl;

    public KakaoAuthResultHandler(Context context, String userId, String accessToken, String clientId, String redirectUrl, NPListener listener) {
        this.listener = listener;
        this.context = context;
        this.userId = userId;
        this.accessToken = accessToken;
        this.clientId = clientId;
        this.redirectUrl = redirectUrl;
    }

    /**
     * The static handler receives the listener first, even though the constructor takes it last.
     */
    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        NXPKakaoSocialManager.handleAuthResult(this.listener, this.context, this.userId, this.accessToken, this.clientId, this.redirectUrl, code, message, bundle);
    }
}
