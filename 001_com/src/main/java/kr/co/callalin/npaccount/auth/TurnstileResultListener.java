/*
 * Wraps one untyped callback and implements two interfaces. A completed request result goes to it
 * as an NPListener through notifyListenerResult, and a turnstile token goes to it as a
 * TurnstileVerificationCallback.
 */
package kr.co.callalin.npaccount.auth;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;

import kr.co.callalin.toy.listener.NPListener;

public final class TurnstileResultListener implements NUITurnstile.SuccessCallback, NXToyRequestListener {
    /**
     * Must be of the type matching the interface actually used; calling the other method throws
     * ClassCastException.
     */
    public final Object callback;

    public TurnstileResultListener(Object callback) {
        this.callback = callback;
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public void onComplete(NXToyResult result) {
        NXToyAuthManager.notifyListenerResult((NPListener) this.callback, result);
    }

    /**
     * The token is handed to the verification callback directly, without going through
     * NXToyAuthManager.
     */
    @Override // com.callalin.platform.ui.auth.turnstile.NUITurnstile.SuccessCallback
    public void onSuccess(String token) {
        ((NXToyAuthManager.TurnstileVerificationCallback) this.callback).onSuccess(token);
    }
}
