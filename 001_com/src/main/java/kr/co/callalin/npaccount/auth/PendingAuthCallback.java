/*
 * Serves two separate flows through two constructors that put different types into the same
 * untyped fields. The first constructor stores provider info in providerInfo and an NPListener in
 * listener, for the request path in onComplete. The second stores a legacy listener in
 * providerInfo and pending-auth info in listener, for the UI path in onResult.
 */
package kr.co.callalin.npaccount.auth;

import android.app.Activity;

import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.auth.model.NXPPendingAuthenticationInfo;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;

import kr.co.callalin.toy.listener.NPListener;

public final class PendingAuthCallback implements NXToyAuthManager.NUIAuthCallback, NXToyRequestListener {
    public final Activity activity;
    public final NXToyAuthManager authManager;
    /**
     * Holds an NPListener or an NXPPendingAuthenticationInfo, depending on which constructor was
     * used.
     */
    public final Object listener;
    /**
     * Holds an NXPProviderAuthenticationInfo or an NUILegacyListener, depending on which
     * constructor was used.
     */
    public final Object providerInfo;
    public final int requestCode;

    public PendingAuthCallback(int requestCode, Activity activity, NXPProviderAuthenticationInfo providerInfo, NXToyAuthManager authManager, NPListener listener) {
        this.authManager = authManager;
        this.requestCode = requestCode;
        this.providerInfo = providerInfo;
        this.activity = activity;
        this.listener = listener;
    }

    @Override // com.callalin.core.requestpostman.interfaces.NXToyRequestListener
    public void onComplete(NXToyResult result) {
        // The casts below assume the first constructor. On an instance made by the second
        // constructor they throw ClassCastException.
        NXToyAuthManager authManager = this.authManager;
        NXPProviderAuthenticationInfo providerInfo = (NXPProviderAuthenticationInfo) this.providerInfo;
        NXToyAuthManager.onProviderAuthRequestComplete(authManager, this.requestCode, providerInfo, this.activity, (NPListener) this.listener, result);
    }

    /**
     * Pairs with onResult. The field names no longer describe what they hold after this
     * constructor runs.
     */
    public PendingAuthCallback(NXToyAuthManager authManager, NUILegacyListener legacyListener, int requestCode, Activity activity, NXPPendingAuthenticationInfo pendingInfo) {
        this.authManager = authManager;
        this.providerInfo = legacyListener;
        this.requestCode = requestCode;
        this.activity = activity;
        this.listener = pendingInfo;
    }

    @Override // kr.co.callalin.npaccount.auth.NXToyAuthManager.NUIAuthCallback
    public void onResult(NUIError error) {
        // Casts back to the types the second constructor stored. It is valid only on instances
        // built with that constructor.
        NXToyAuthManager.onPendingAuthResult(this.authManager, (NUILegacyListener) this.providerInfo, this.requestCode, this.activity, (NXPPendingAuthenticationInfo) this.listener, error);
    }
}
