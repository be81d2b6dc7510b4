/*
 * Implements NXPKakaoConnectionListener while wrapping another one. Each connection result goes to
 * NXPKakaoSocialManager.handleConnectionResult together with the wrapped listener, client id, user
 * id, params map, game meta-info listener and activity. Because the map is a raw type, its key and
 * value types are not checked here.
 */
package kr.co.callalin.npaccount.sns;

import android.app.Activity;

import java.util.Map;

import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;

public final class KakaoConnectionResultHandler implements NXPKakaoConnectionListener {

    public final NXPKakaoConnectionListener connectionListener;

    public final String clientId;

    public final String userId;

    public final Map params;

    public final NXPGameMetaInfoListener gameMetaInfoListener;

    public final Activity activity;

    public KakaoConnectionResultHandler(Activity activity, String clientId, String userId, Map params, NXPGameMetaInfoListener gameMetaInfoListener, NXPKakaoConnectionListener connectionListener) {
        this.connectionListener = connectionListener;
        this.clientId = clientId;
        this.userId = userId;
        this.params = params;
        this.gameMetaInfoListener = gameMetaInfoListener;
        this.activity = activity;
    }

    /**
     * The result from the callback is the last argument; the stored fields precede it in the
     * static method's order.
     */
    @Override
    public final void onResult(NXPKakaoConnectionResult result) {
        NXPKakaoSocialManager.handleConnectionResult(this.connectionListener, this.clientId, this.userId, this.params, this.gameMetaInfoListener, this.activity, result);
    }
}
