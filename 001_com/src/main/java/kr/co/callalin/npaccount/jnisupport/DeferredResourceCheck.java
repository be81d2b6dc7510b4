/*
 * Defers one of two NPAccountJNISupport calls as a Runnable. State 0 shows web content through
 * showWebBody with two String keys, and state 1 runs checkResourceVersionBody with a result
 * listener.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.obd.listener.NPObdCheckResourceVersionResultListener;

public final class DeferredResourceCheck implements Runnable {
    public final int state; // 0 String(showWebBody), 1 Obd(checkResourceVersionBody)
    public final String name;
    public final NPAccount account;
    public final Activity activity;
    /**
     * Holds the second String key in state 0 and the NPObdCheckResourceVersionResultListener in
     * state 1; run casts it according to state.
     */
    public final Object callback;

    /**
     * The second key is stored in callback rather than in a String field, so showWebBody receives
     * it through a cast.
     */
    public DeferredResourceCheck(final NPAccount account, final Activity activity, final String resourceKey, final String customKey) {
        this.state = 0;
        this.account = account;
        this.activity = activity;
        this.name = resourceKey;
        this.callback = customKey;
    }

    public DeferredResourceCheck(final String key, final NPAccount account, final Activity activity, final NPObdCheckResourceVersionResultListener listener) {
        this.state = 1;
        this.name = key;
        this.account = account;
        this.activity = activity;
        this.callback = listener;
    }

    @Override
    public void run() {
        switch (state) {
            case 0:
                NPAccountJNISupport.showWebBody(account, activity, name, (String) callback);
                break;
            default:
                NPAccountJNISupport.checkResourceVersionBody(name, account, activity, (NPObdCheckResourceVersionResultListener) callback);
                break;
        }
    }
}
