/*
 * Adapts NXToyAuthManager error handlers to a Kotlin one-argument function. The incoming NUIError
 * goes to the auth callback handler when kind is 0 and to the logout handler for any other kind,
 * and the handler's return value is returned as is.
 */
package kr.co.callalin.npaccount.auth;

import com.callalin.platform.ui.model.NUIError;

import kotlin.jvm.functions.Function1;

public final class AuthErrorHandler implements Function1 {
    public final int kind;
    public final Object target;

    public AuthErrorHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object error) {
        // target must be the callback type that matches kind, and the argument must be an
        // NUIError; otherwise the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return NXToyAuthManager.onAuthCallbackError((NXToyAuthManager.NUIAuthCallback) this.target, (NUIError) error);
            default:
                return NXToyAuthManager.onLogoutCallbackError((NXToyAuthManager.InternalLogoutCallback) this.target, (NUIError) error);
        }
    }
}
