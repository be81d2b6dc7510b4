/*
 * Request listener that routes a completed result to one of two callbacks chosen by kind. Kind 0
 * goes to the auth task callback; any other kind goes to the guest backup code callback.
 */
package kr.co.callalin.npaccount.auth;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;

public final class AuthTaskResultListener implements NXToyRequestListener {
    public final Object callback;
    public final int kind;

    public AuthTaskResultListener(int kind, Object callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public final void onComplete(NXToyResult result) {
        // callback is stored untyped, so the cast for the chosen kind fails at completion time if
        // the wrong callback type was supplied.
        switch (this.kind) {
            case 0:
                NXToyAuthManager.onAuthTaskComplete((NXToyAuthManager.NUIAuthTaskCallback) this.callback, result);
                return;
            default:
                NXToyAuthManager.onGuestBackupCodeComplete((NXToyAuthManager.GuestBackupCodeCallback) this.callback, result);
                return;
        }
    }
}
