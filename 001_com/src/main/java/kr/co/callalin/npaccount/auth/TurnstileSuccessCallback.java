/*
 * Turnstile success callback that captures a provider login's context and forwards the received
 * token, together with that context, to NXToyAuthManager.onTurnstileSuccess.
 */
package kr.co.callalin.npaccount.auth;

import android.app.Activity;

import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;

import kr.co.callalin.toy.listener.NPListener;

public final class TurnstileSuccessCallback implements NUITurnstile.SuccessCallback {
    public final NXToyAuthManager authManager;
    public final Activity activity;
    public final NPListener listener;
    public final NXPProviderAuthenticationInfo providerInfo;
    public final int requestCode;

    /**
     * The request code, activity, provider info and listener given here are passed through
     * unchanged when the token arrives.
     */
    public TurnstileSuccessCallback(int requestCode, Activity activity, NXPProviderAuthenticationInfo providerInfo, NXToyAuthManager authManager, NPListener listener) {
        this.authManager = authManager;
        this.providerInfo = providerInfo;
        this.requestCode = requestCode;
        this.activity = activity;
        this.listener = listener;
    }

    @Override // com.callalin.platform.ui.auth.turnstile.NUITurnstile.SuccessCallback
    public final void onSuccess(String token) {
        NXToyAuthManager.onTurnstileSuccess(this.authManager, this.providerInfo, this.requestCode, this.activity, this.listener, token);
    }
}
