/*
 * Forwards a legacy listener result by kind. Kind 0 passes it with a Runnable to
 * NUIAuth.runOnPolicyUpdate, and every other kind passes it with a Function1 to the login view
 * delegate. Callers must pair each kind with a target of the matching type.
 */
package com.callalin.platform.ui.auth;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import kr.co.callalin.npaccount.auth.NXPLoginViewDelegateImpl;

import kotlin.jvm.functions.Function1;

public final class LoginResultDispatcher implements NUILegacyListener {

    public final int kind;
    public final Object target;

    public LoginResultDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult nXToyResult) {
        switch (this.kind) {
            case 0:
                NUIAuth.runOnPolicyUpdate((Runnable) this.target, nXToyResult);
                return;
            default:
                NXPLoginViewDelegateImpl.deliverLoginResult((Function1) this.target, nXToyResult);
                return;
        }
    }
}
