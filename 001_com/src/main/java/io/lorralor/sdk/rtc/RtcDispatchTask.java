/*
 * Packs one deferred static call and its three untyped operands into a Runnable. The constructor
 * only stores the fields. run() reads kind and casts target, arg and extra to the types its branch
 * expects, so callers must pass them in that branch's order or a ClassCastException is thrown at
 * run time. Kinds 0 to 2 pick fixed calls, and every other value falls to the default branch.
 */
package io.lorralor.sdk.rtc;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.obd.listener.NPObdGetExecutionInfoResultListener;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

import org.webrtc.MediaConstraints;

public final class RtcDispatchTask implements Runnable {
    // Selects which deferred call run() performs.
    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object extra;

    public RtcDispatchTask(Object target, Object arg, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MTKSubscriber.subscribeWithConstraints((MTKSubscriber) target, (String) arg, (MediaConstraints) extra);
                break;
            case 1:
                NPAccountJNISupport.showDataRestoreWithListenerNow((NPAccount) target, (Activity) arg, (NPListener) extra);
                break;
            case 2:
                NPAccountJNISupport.getExecutionInfoNow((NPAccount) target, (Activity) arg, (NPObdGetExecutionInfoResultListener) extra);
                break;
            // Here the listener comes in as arg and the Activity as extra, the reverse of kinds 1
            // and 2, so callers building this kind must swap them.
            default:
                NXPKakaoSocialManager.connectWithListener((NXPKakaoSocialManager) target, (NPListener) arg, (Activity) extra);
                break;
        }
    }
}
