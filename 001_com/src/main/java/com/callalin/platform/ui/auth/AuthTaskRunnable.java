/*
 * Wraps one of two deferred UI actions in a Runnable. The constructor used sets kind, and run()
 * casts the untyped shared fields back to the types that constructor stored. Kind 0 shows the
 * sign-out confirmation dialog, and kind 1 opens a web page for an NPAccount with a close
 * listener.
 */
package com.callalin.platform.ui.auth;

import android.app.Activity;
import android.content.Context;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.jnisupport.NPAccountJNISupport;
import kr.co.callalin.npaccount.listener.NPCloseListener;

import kotlin.jvm.functions.Function1;

public final class AuthTaskRunnable implements Runnable {

    public final int kind;
    public final Activity activity;
    /**
     * Holds a Context for kind 0 and an NPAccount for kind 1, so the cast in run() must match the
     * constructor that set kind.
     */
    public final Object context;
    public final Object listener;
    public final String key;

    public AuthTaskRunnable(Activity activity, String key, Context context, Function1 listener) {
        this.kind = 0;
        this.activity = activity;
        this.key = key;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Context context = (Context) this.context;
                Function1 function1 = (Function1) this.listener;
                NUIAuth.showSignOutConfirmDialog(this.activity, this.key, context, function1);
                return;
            // Only kind 1 reaches this branch, so context holds an NPAccount and listener holds an
            // NPCloseListener.
            default:
                NPAccount nPAccount = (NPAccount) this.context;
                Activity activity = this.activity;
                NPAccountJNISupport.showNexonEssentialWebNow(this.key, nPAccount, activity, (NPCloseListener) this.listener);
                return;
        }
    }

    public AuthTaskRunnable(String key, NPAccount nPAccount, Activity activity, NPCloseListener nPCloseListener) {
        this.kind = 1;
        this.context = nPAccount;
        this.activity = activity;
        this.key = key;
        this.listener = nPCloseListener;
    }
}
