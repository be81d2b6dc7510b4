/*
 * When a request completes, forwards the captured Kakao instance, activity, connection listener,
 * user id, access token and redirect URL with the result to NXPKakaoSocialManager.requestFriends.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;

import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;

public final class KakaoFriendsRequestHandler implements NXToyRequestListener {

    public final NXPKakao kakao;

    public final Activity activity;

    public final NXPKakaoConnectionListener listener;

    public final String userId;

    public final String accessToken;

    public final String redirectUrl;

    public KakaoFriendsRequestHandler(Activity activity, NXPKakao kakao, String userId, String accessToken, String redirectUrl, NXPKakaoConnectionListener listener) {
        this.kakao = kakao;
        this.activity = activity;
        this.listener = listener;
        this.userId = userId;
        this.accessToken = accessToken;
        this.redirectUrl = redirectUrl;
    }

    /**
     * The result is passed last, after all stored values.
     */
    @Override
    public final void onComplete(NXToyResult result) {
        NXPKakaoSocialManager.requestFriends(this.kakao, this.activity, this.listener, this.userId, this.accessToken, this.redirectUrl, result);
    }
}
