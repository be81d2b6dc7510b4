/*
 * Binds a listener, context, app id and user id. When auth completes, it forwards them with the
 * callback's code, message and bundle to NXPKakaoSocialManager.relayAuthResult, adding no logic of
 * its own.
 */
package kr.co.callalin.npaccount.sns;

import android.content.Context;
import android.os.Bundle;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.toy.listener.NPListener;

public final class KakaoAuthRelay implements NPAuthListener {

    public final NPListener listener;

    public final Context context;

    public final String appId;

    public final String userId;

    public KakaoAuthRelay(Context context, String appId, String userId, NPListener listener) {
        this.listener = listener;
        this.context = context;
        this.appId = appId;
        this.userId = userId;
    }

    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        NXPKakaoSocialManager.relayAuthResult(this.listener, this.context, this.appId, this.userId, code, message, bundle);
    }
}
