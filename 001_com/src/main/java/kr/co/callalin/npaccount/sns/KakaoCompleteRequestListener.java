/*
 * Waits for an NXToyRequestListener completion and then calls
 * NXPKakaoSocialManager.completeConnect. The call carries the activity, the request result, the
 * Kakao instance, user id, access token, device id, connection listener and social manager
 * captured here. All fields are final and public, so the values are fixed once built. The request
 * result is the only input that comes from the callback.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;

import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;

public final class KakaoCompleteRequestListener implements NXToyRequestListener {

    public final NXPKakaoSocialManager socialManager;

    public final Activity activity;

    public final NXPKakao kakao;

    public final NXPKakaoConnectionListener connectionListener;

    public final String userId;

    public final String accessToken;

    public final String deviceId;

    public KakaoCompleteRequestListener(Activity activity, NXPKakao kakao, String userId, String accessToken, String deviceId, NXPKakaoConnectionListener connectionListener, NXPKakaoSocialManager socialManager) {
        this.socialManager = socialManager;
        this.activity = activity;
        this.kakao = kakao;
        this.connectionListener = connectionListener;
        this.userId = userId;
        this.accessToken = accessToken;
        this.deviceId = deviceId;
    }

    /**
     * The result is inserted second in the call, between activity and kakao, matching the static
     * method's parameter order.
     */
    @Override
    public final void onComplete(NXToyResult result) {
        NXPKakaoSocialManager.completeConnect(this.activity, result, this.kakao, this.userId, this.accessToken, this.deviceId, this.connectionListener, this.socialManager);
    }
}
