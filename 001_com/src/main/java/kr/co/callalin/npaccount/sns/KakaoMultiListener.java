/*
 * Serves both an auth callback and a Kakao connection callback from one class, with each
 * constructor filling the Object fields for only one of them.
 */
package kr.co.callalin.npaccount.sns;

import android.content.Context;
import android.os.Bundle;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;
import kr.co.callalin.toy.listener.NPListener;

// The Object fields hold different types depending on which constructor was used.
public final class KakaoMultiListener implements NXPKakaoConnectionListener, NPAuthListener {

    public final Object connectionListener;

    public final Context context;

    public final Object clientId;

    public final Object userId;

    public final Object params;

    /**
     * For the connection-result path, the fields hold values unrelated to their names.
     * connectionListener holds the social manager, userId the friends listener, params the bundle
     * and clientId the second context.
     */
    public KakaoMultiListener(NXPKakaoSocialManager socialManager, Context context, NXPKakaoFriendsListener friendsListener, Bundle bundle, Context otherContext) {
        this.connectionListener = socialManager;
        this.context = context;
        this.userId = friendsListener;
        this.params = bundle;
        this.clientId = otherContext;
    }

    /**
     * For the auth path, the fields hold what their names say, as a listener and three strings.
     */
    public KakaoMultiListener(Context context, String clientId, String userId, String params, NPListener listener) {
        this.connectionListener = listener;
        this.context = context;
        this.clientId = clientId;
        this.userId = userId;
        this.params = params;
    }

    @Override
    public void onResult(int code, String message, Bundle bundle) {
        // Casts match the second constructor; an instance from the first constructor reaching here
        // throws ClassCastException unless the mismatched fields are null.
        NXPKakaoSocialManager.handleMultiAuth((NPListener) this.connectionListener, this.context, (String) this.clientId, (String) this.userId, (String) this.params, code, message, bundle);
    }

    @Override
    public void onResult(NXPKakaoConnectionResult result) {
        // Casts match the first constructor, undoing its field shuffle when calling
        // handleMultiResult.
        NXPKakaoSocialManager.handleMultiResult((NXPKakaoSocialManager) this.connectionListener, this.context, (NXPKakaoFriendsListener) this.userId, (Bundle) this.params, (Context) this.clientId, result);
    }
}
