/*
 * Captures the social manager, connection-result handler, context, activity and Kakao instance,
 * and hands them to NXPKakaoSocialManager.handleActivityAuth when the auth callback fires. The
 * callback's code, message and bundle go along with them. The class does no work itself; it acts
 * as a closure over those five values.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;

import kr.co.callalin.android.sns.NPAuthListener;

public final class KakaoActivityAuthHandler implements NPAuthListener {

    public final NXPKakaoSocialManager socialManager;

    public final KakaoConnectionResultHandler connectionResultHandler;

    public final Context context;

    public final Activity activity;

    public final NXPKakao kakao;

    public KakaoActivityAuthHandler(NXPKakaoSocialManager socialManager, KakaoConnectionResultHandler connectionResultHandler, Context context, Activity activity, NXPKakao kakao) {
        this.socialManager = socialManager;
        this.connectionResultHandler = connectionResultHandler;
        this.context = context;
        this.activity = activity;
        this.kakao = kakao;
    }

    /**
     * Argument order matches the constructor fields first, then the three callback values.
     */
    @Override
    public final void onResult(int code, String message, Bundle bundle) {
        NXPKakaoSocialManager.handleActivityAuth(this.socialManager, this.connectionResultHandler, this.context, this.activity, this.kakao, code, message, bundle);
    }
}
