/*
 * Runnable that defers handling of a provider login result. With kind 0 the four captured values
 * go to handleProviderLoginResult; with any other kind the same values go to
 * deliverProviderLoginResult.
 */
package kr.co.callalin.npaccount.auth;

import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.toy.listener.NPListener;

public final class AuthLoginTask implements Runnable {
    public final int kind;
    public final NXToyAuthManager authManager;
    public final NPListener listener;
    public final ToyLoginResult result;
    public final NXPProviderAuthenticationInfo providerInfo;

    /**
     * Parameter order differs from the field order and from the calls in run, and kind comes last,
     * so arguments must be passed by position exactly as declared.
     */
    public AuthLoginTask(NXToyAuthManager authManager, NXPProviderAuthenticationInfo providerInfo, NPListener listener, ToyLoginResult result, int kind) {
        this.kind = kind;
        this.authManager = authManager;
        this.providerInfo = providerInfo;
        this.listener = listener;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 is tested; every non-zero kind, negative values included, takes the deliver path.
        switch (this.kind) {
            case 0:
                NXToyAuthManager.handleProviderLoginResult(this.authManager, this.providerInfo, this.listener, this.result);
                return;
            default:
                NXToyAuthManager.deliverProviderLoginResult(this.authManager, this.providerInfo, this.listener, this.result);
                return;
        }
    }
}
