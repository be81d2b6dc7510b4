/*
 * Ban-handling callback that forwards the handled flag and result to
 * NXToyAuthManager.onBanUserHandled, along with the request code, manager and listener captured at
 * construction.
 */
package kr.co.callalin.npaccount.auth;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.ban.NXPBanUserHandler;

import kr.co.callalin.toy.listener.NPListener;

public final class BanUserCallback implements NXPBanUserHandler.NXPBanUserCallback {
    public final NXToyAuthManager authManager;
    public final NPListener listener;
    public final int requestCode;

    /**
     * The constructor takes requestCode first, but the call in onHandled passes it second; the
     * stored values are the same either way.
     */
    public BanUserCallback(int requestCode, NXToyAuthManager authManager, NPListener listener) {
        this.authManager = authManager;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override // com.callalin.platform.ui.auth.ban.NXPBanUserHandler.NXPBanUserCallback
    public final void onHandled(boolean handled, NXToyResult result) {
        NXToyAuthManager.onBanUserHandled(this.authManager, this.requestCode, this.listener, handled, result);
    }
}
