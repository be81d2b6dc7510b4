/*
 * Auth UI callback that captures a provider login's context and, when it fires, passes the
 * NUIError with that context to NXToyAuthManager.onProviderAuthResult. Apart from its target
 * method, it has the same shape as ProviderAuthErrorCallback.
 */
package kr.co.callalin.npaccount.auth;

import android.app.Activity;

import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;

public final class ProviderAuthResultCallback implements NXToyAuthManager.NUIAuthCallback {
    public final Activity activity;
    public final NXToyAuthManager authManager;
    public final NUILegacyListener legacyListener;
    public final int requestCode;
    public final NXPProviderAuthenticationInfo providerInfo;

    /**
     * Takes the same parameters in the same order as ProviderAuthErrorCallback, so the two can be
     * swapped at a call site only by choosing which class to construct.
     */
    public ProviderAuthResultCallback(NXToyAuthManager authManager, Activity activity, NXPProviderAuthenticationInfo providerInfo, NUILegacyListener legacyListener, int requestCode) {
        this.authManager = authManager;
        this.legacyListener = legacyListener;
        this.requestCode = requestCode;
        this.activity = activity;
        this.providerInfo = providerInfo;
    }

    @Override // kr.co.callalin.npaccount.auth.NXToyAuthManager.NUIAuthCallback
    public final void onResult(NUIError error) {
        NXToyAuthManager.onProviderAuthResult(this.authManager, this.legacyListener, this.requestCode, this.activity, this.providerInfo, error);
    }
}
