/*
 * Kotlin one-argument function that casts the incoming error to NUIError and forwards it to
 * onUiError with the stored manager, kind and listener, returning that call's result.
 */
package kr.co.callalin.npaccount.auth;

import com.callalin.platform.ui.model.NUIError;

import kr.co.callalin.toy.listener.NPListener;

import kotlin.jvm.functions.Function1;

public final class AuthUiErrorHandler implements Function1 {
    public final NXToyAuthManager authManager;
    public final int kind;
    public final NPListener listener;

    public AuthUiErrorHandler(int kind, NXToyAuthManager authManager, NPListener listener) {
        this.authManager = authManager;
        this.kind = kind;
        this.listener = listener;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object error) {
        NUIError uiError = (NUIError) error;
        return NXToyAuthManager.onUiError(this.authManager, this.kind, this.listener, uiError);
    }
}
