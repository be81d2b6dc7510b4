/*
 * Auth UI callback that captures a provider login's context and, when it fires, passes the
 * NUIError with that context to NXToyAuthManager.onProviderAuthError. Apart from its target
 * method, it has the same shape as ProviderAuthResultCallback.
 */
package kr.co.callalin.npaccount.auth;

import android.app.Activity;

import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;

public final class ProviderAuthErrorCallback implements NXToyAuthManager.NUIAuthCallback {
    public final Activity activity;
    public final NXToyAuthManager authManager;
    public final NUILegacyListener legacyListener;
    public final int requestCode;
    public final NXPProviderAuthenticationInfo providerInfo;

    public ProviderAuthErrorCallback(NXToyAuthManager authManager, Activity activity, NXPProviderAuthenticationInfo providerInfo, NUILegacyListener legacyListener, int requestCode) {
        this.authManager = authManager;
        this.legacyListener = legacyListener;
        this.requestCode = requestCode;
        this.activity = activity;
        this.providerInfo = providerInfo;
    }

    @Override // kr.co.callalin.npaccount.auth.NXToyAuthManager.NUIAuthCallback
    public final void onResult(NUIError error) {
        NXToyAuthManager.onProviderAuthError(this.authManager, this.legacyListener, this.requestCode, this.activity, this.providerInfo, error);
    }
}
