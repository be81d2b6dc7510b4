package com.callalin.platform.ui.policy;

import Y7.e_2;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import kotlin.jvm.functions.Function1;
import l8.r_2;

/**
 * The constructor takes target before type, the reverse of PolicyErrorHandler.
 */
public final class TargetPolicyResultListener implements NUILegacyListener {
    public final int type;
    public final e_2 target;

    public TargetPolicyResultListener(e_2 target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        // Type 0 needs an r_2 target and any other type a Function1; a mismatch throws
        // ClassCastException only when the result arrives.
        switch (this.type) {
            case 0:
                NXPPolicyManager.deliverResultToHandler((r_2) this.target, result);
                return;
            default:
                NXPPolicyManager.deliverResultToFunction((Function1) this.target, result);
                return;
        }
    }
}
