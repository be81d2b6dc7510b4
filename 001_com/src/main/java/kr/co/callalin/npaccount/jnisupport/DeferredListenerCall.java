/*
 * Wraps an account, activity and listener in a Runnable so one of two NPAccountJNISupport listener
 * calls can run later; mode 0 selects the primary call.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

public final class DeferredListenerCall implements Runnable {
    public final int mode; // 0: runListenerCallPrimary, other: runListenerCallSecondary
    public final NPAccount account;
    public final Activity activity;
    public final NPListener listener;

    /**
     * The mode argument sits between account and activity here, unlike the order in which the
     * fields are declared.
     */
    public DeferredListenerCall(final NPAccount account, final int mode, final Activity activity, final NPListener listener) {
        this.mode = mode;
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                NPAccountJNISupport.runListenerCallPrimary(account, activity, listener);
                break;
            // Every non-zero mode takes the secondary call, since the constructor accepts any int.
            default:
                NPAccountJNISupport.runListenerCallSecondary(account, activity, listener);
                break;
        }
    }
}
