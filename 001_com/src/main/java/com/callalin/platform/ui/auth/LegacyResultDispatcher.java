/*
 * Adapts legacy listener results to three destinations by kind. Kind 0 passes the result with a
 * Function1 to NUIAuth's email-policy handler. Kind 1 forwards it to another NUILegacyListener
 * through the policy manager. Any other kind delivers it to an NPListener through NPAccount. The
 * target must have the type its kind expects, or the cast throws.
 */
package com.callalin.platform.ui.auth;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.policy.NXPPolicyManager;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

import kotlin.jvm.functions.Function1;

public final class LegacyResultDispatcher implements NUILegacyListener {

    public final int kind;
    public final Object target;

    public LegacyResultDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult nXToyResult) {
        switch (this.kind) {
            case 0:
                NUIAuth.notifyEmailPolicyResult((Function1) this.target, nXToyResult);
                return;
            case 1:
                NXPPolicyManager.deliverPolicyResult((NUILegacyListener) this.target, nXToyResult);
                return;
            default:
                NPAccount.deliverResult((NPListener) this.target, nXToyResult);
                return;
        }
    }
}
