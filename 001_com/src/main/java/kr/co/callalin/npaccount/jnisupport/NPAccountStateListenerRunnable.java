/*
 * Runnable for one later account action: operation 0 logs in and 1 connects the game platform,
 * both called directly on the account, while any other number fetches the SNS token list through
 * NPAccountJNISupport.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

public final class NPAccountStateListenerRunnable implements Runnable {
    public final NPAccount account;
    public final Activity activity;
    public final NPListener listener;
    public final int operation;

    public NPAccountStateListenerRunnable(NPAccount account, int operation, Activity activity, NPListener listener) {
        this.operation = operation;
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (operation) {
        case 0:
            // Called directly on account, so account must not be null for operations 0 and 1.
            account.login(activity, listener);
            break;
        case 1:
            account.connectGamePlatform(activity, listener);
            break;
        default:
            NPAccountJNISupport.getSnsTokenListBody(account, activity, listener);
        }
    }
}
