/*
 * Defers one of two NPAccountJNISupport activity calls as a Runnable, holding the account and
 * activity until run picks the call from mode.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.npaccount.NPAccount;

public final class DeferredActivityCall implements Runnable {
    public final int mode; // 0: runActivityCallPrimary, other: runActivityCallSecondary
    public final NPAccount account;
    public final Activity activity;

    public DeferredActivityCall(final NPAccount account, final Activity activity, final int mode) {
        this.mode = mode;
        this.account = account;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                NPAccountJNISupport.runActivityCallPrimary(account, activity);
                break;
            // Any mode other than 0 lands here, not only 1, because the constructor stores mode
            // without checking it.
            default:
                NPAccountJNISupport.runActivityCallSecondary(account, activity);
                break;
        }
    }
}
