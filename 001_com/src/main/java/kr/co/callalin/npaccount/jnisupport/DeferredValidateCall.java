/*
 * Defers either a resource validation or a game meta-info request as a Runnable, reusing two
 * Object fields for arguments of different types. The constructor chosen sets state. The run
 * method casts the fields back and calls validateResourceBody or getGameMetaInfoBody on
 * NPAccountJNISupport.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.obd.listener.NPObdValidateResourceProgressListener;
import kr.co.callalin.toy.listener.NPListener;

public final class DeferredValidateCall implements Runnable {
    public final int state; // 0 validateResourceBody(Obd 리스너 + NPListener), 1 getGameMetaInfoBody(String + NXPGameMetaInfoListener)
    public final String ownerKey;
    public final NPAccount account;
    public final Activity activity;
    public final Object firstListener; // state 0: NPObdValidateResourceProgressListener, state 1: String
    public final Object secondListener; // state 0: NPListener, state 1: NXPGameMetaInfoListener

    public DeferredValidateCall(final String key, final NPAccount account, final Activity activity, final NPObdValidateResourceProgressListener listener, final NPListener completionListener) {
        this.state = 0;
        this.ownerKey = key;
        this.account = account;
        this.activity = activity;
        this.firstListener = listener;
        this.secondListener = completionListener;
    }

    /**
     * In this form ownerKey holds the meta key and firstListener holds the meta value String, not
     * a listener. The getGameMetaInfoBody call receives them in that order, after account and
     * activity.
     */
    public DeferredValidateCall(final NPAccount account, final Activity activity, final String metaKey, final String metaValue, final NXPGameMetaInfoListener listener) {
        this.state = 1;
        this.account = account;
        this.activity = activity;
        this.ownerKey = metaKey;
        this.firstListener = metaValue;
        this.secondListener = listener;
    }

    @Override
    public void run() {
        switch (state) {
            case 0:
                // Both casts depend on the first constructor having set state 0; storing other
                // types in these fields would fail here with ClassCastException.
                NPAccountJNISupport.validateResourceBody(ownerKey, account, activity, (NPObdValidateResourceProgressListener) firstListener, (NPListener) secondListener);
                break;
            default:
                NPAccountJNISupport.getGameMetaInfoBody(account, activity, ownerKey, (String) firstListener, (NXPGameMetaInfoListener) secondListener);
                break;
        }
    }
}
