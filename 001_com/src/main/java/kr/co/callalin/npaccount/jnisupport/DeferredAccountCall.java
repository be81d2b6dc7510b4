/*
 * Packages a deferred account operation as a Runnable, so it can be handed to something that runs
 * it later. The run method dispatches on the state set by the chosen constructor. State 0 calls
 * NPAccountJNISupport.runAccountCall with an NPAccount target, and any other state calls
 * NXPKakaoSocialManager.runKakaoCall with a Kakao manager target. Both calls pass the same stored
 * user id, token, activity and listener.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

public final class DeferredAccountCall implements Runnable {
    public final int state; // 0 NPAccount, 1 Kakao(fields 재사용)
    /**
     * Typed as Object so both constructors can share one field. The run method casts it back
     * according to state, so state and target type must stay paired.
     */
    public final Object target;
    public final Activity activity;
    public final String userId;
    public final String token;
    public final NPListener listener;

    public DeferredAccountCall(final String userId, final NPAccount account, final Activity activity, final String token, final NPListener listener) {
        this.state = 0;
        this.target = account;
        this.activity = activity;
        this.userId = userId;
        this.token = token;
        this.listener = listener;
    }

    public DeferredAccountCall(final NXPKakaoSocialManager kakao, final NPListener listener, final Activity activity, final String userId, final String token) {
        this.state = 1;
        this.target = kakao;
        this.listener = listener;
        this.activity = activity;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public void run() {
        switch (state) {
            case 0:
                NPAccountJNISupport.runAccountCall(userId, (NPAccount) target, activity, token, listener);
                break;
            default:
                NXPKakaoSocialManager.runKakaoCall((NXPKakaoSocialManager) target, listener, activity, userId, token);
                break;
        }
    }
}
