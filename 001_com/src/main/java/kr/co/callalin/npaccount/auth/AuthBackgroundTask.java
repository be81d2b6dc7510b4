/*
 * Holds untyped target, callback and argument objects as a Runnable and, when run, casts them
 * according to kind and hands them to one of two static NXToyAuthManager methods. With kind 0,
 * target is provider info, callback is an auth task callback and argument is a Context. With any
 * other kind, target is the manager, callback is a listener and argument is a result.
 */
package kr.co.callalin.npaccount.auth;

import android.content.Context;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.toy.listener.NPListener;

public final class AuthBackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object callback;
    public final Object argument;

    public AuthBackgroundTask(Object target, Object callback, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The casts are only valid when the constructor received objects matching the kind; a
        // mismatch throws ClassCastException when the task runs, not when it is created.
        switch (this.kind) {
            case 0:
                Context context = (Context) this.argument;
                NXToyAuthManager.runProviderAuthTask((NXPProviderAuthenticationInfo) this.target, (NXToyAuthManager.NUIAuthTaskCallback) this.callback, context);
                return;
            default:
                NXToyResult result = (NXToyResult) this.argument;
                NXToyAuthManager.postListenerResult((NXToyAuthManager) this.target, (NPListener) this.callback, result);
                return;
        }
    }
}
