/*
 * Holds a Kakao connection listener, context and Kakao instance. When the auth callback fires, it
 * sends them with the code, message and bundle to NXPKakaoSocialManager.handleConnectionAuth.
 */
package kr.co.callalin.npaccount.sns;

import android.content.Context;
import android.os.Bundle;

import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;

public final class KakaoConnectionAuthHandler implements NPAuthListener {

    public final NXPKakaoConnectionListener connectionListener;

    public final Context context;

    public final NXPKakao kakao;

    public KakaoConnectionAuthHandler(NXPKakaoConnectionListener connectionListener, Context context, NXPKakao kakao) {
        this.connectionListener = connectionListener;
        this.context = context;
        this.kakao = kakao;
    }

    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        NXPKakaoSocialManager.handleConnectionAuth(this.connectionListener, this.context, this.kakao, code, message, bundle);
    }
}
