/*
 * Binds one auth manager and one listener so that a single object can serve both as a request
 * listener and as a play-now close callback. Each callback forwards the stored pair, plus the
 * result where there is one, to a static NXToyAuthManager method.
 */
package kr.co.callalin.npaccount.auth;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector;
import kr.co.callalin.toy.listener.NPListener;

public final class AuthCloseListener implements NXToyRequestListener, NXPPlayNowSelector.PlayNowCloseCallback {
    public final NXToyAuthManager authManager;
    public final NPListener listener;

    public AuthCloseListener(NXToyAuthManager authManager, NPListener listener) {
        this.authManager = authManager;
        this.listener = listener;
    }

    @Override // kr.co.callalin.npaccount.auth.playnow.NXPPlayNowSelector.PlayNowCloseCallback
    public void onClose() {
        NXToyAuthManager.onPlayNowClosed(this.authManager, this.listener);
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public void onComplete(NXToyResult result) {
        // The result is passed on unchanged, together with the same manager and listener used by
        // onClose.
        NXToyAuthManager.onPlayNowRequestComplete(this.authManager, this.listener, result);
    }
}
