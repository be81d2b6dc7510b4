/*
 * Lets one object act as three different callbacks. Each method casts the untyped fields to the
 * types its path needs and forwards to NXToyAuthManager. What target holds depends on use: a
 * listener for turnstile failures and request results, a Runnable for SNS auth results.
 */
package kr.co.callalin.npaccount.auth;

import android.os.Bundle;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.turnstile.NUITurnstile;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.toy.listener.NPListener;

public final class AuthListenerAdapter implements NPListener, NPAuthListener, NUITurnstile.FailureCallback {
    public final Object authManager;
    public final Object target;

    public AuthListenerAdapter(Object authManager, Object target) {
        this.authManager = authManager;
        this.target = target;
    }

    @Override
    public void onFailure(int code, String message) {
        NXToyAuthManager.onTurnstileFailure((NXToyAuthManager) this.authManager, (NPListener) this.target, code, message);
    }

    @Override
    public void onResult(int code, String message, Bundle bundle) {
        NXToyAuthManager.onSnsAuthResult((NXToyAuthManager) this.authManager, (Runnable) this.target, code, message, bundle);
    }

    /**
     * Only target is used here, so authManager may be anything for instances that receive only
     * this callback.
     */
    @Override
    public void onResult(NXToyResult result) {
        NXToyAuthManager.notifyListenerResult((NPListener) this.target, result);
    }
}
