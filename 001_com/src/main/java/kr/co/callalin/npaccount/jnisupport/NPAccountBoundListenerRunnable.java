package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Operation 0 resolves an already logged-in user. Any other value runs the human verification.
 */
public final class NPAccountBoundListenerRunnable implements Runnable {
    public final NPAccount account;
    public final Activity activity;
    public final NPListener listener;
    public final int operation;

    public NPAccountBoundListenerRunnable(NPAccount account, int operation, Activity activity, NPListener listener) {
        this.operation = operation;
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (operation) {
        case 0:
            account.resolveAlreadyLoginedUser(activity, listener);
            break;
        default:
            account.verifyHuman(activity, listener);
        }
    }
}
