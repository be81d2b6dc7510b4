/*
 * Adapts an NPListener result callback to NXPKakaoSocialManager.handleConnectResult. It passes
 * along the activity, Kakao instance, user id, access token, device id, connection listener and
 * social manager captured at construction. It has the same field set as
 * KakaoCompleteRequestListener but implements NPListener, so it serves callers that report through
 * onResult rather than onComplete.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;

import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.toy.listener.NPListener;

public final class KakaoConnectResultListener implements NPListener {

    public final NXPKakaoSocialManager socialManager;

    public final NXPKakao kakao;

    public final Activity activity;

    public final NXPKakaoConnectionListener connectionListener;

    public final String userId;

    public final String accessToken;

    public final String deviceId;

    public KakaoConnectResultListener(Activity activity, NXPKakao kakao, String userId, String accessToken, String deviceId, NXPKakaoConnectionListener connectionListener, NXPKakaoSocialManager socialManager) {
        this.socialManager = socialManager;
        this.kakao = kakao;
        this.activity = activity;
        this.connectionListener = connectionListener;
        this.userId = userId;
        this.accessToken = accessToken;
        this.deviceId = deviceId;
    }

    /**
     * The NXToyResult from the callback goes in as the second argument; everything else is the
     * stored state.
     */
    @Override
    public final void onResult(NXToyResult result) {
        NXPKakaoSocialManager.handleConnectResult(this.activity, result, this.kakao, this.userId, this.accessToken, this.deviceId, this.connectionListener, this.socialManager);
    }
}
