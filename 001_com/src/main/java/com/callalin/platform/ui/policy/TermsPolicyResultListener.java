/*
 * Stateless adapter: each result goes straight to NXPPolicyManager.handleTermsPolicyResult, so one
 * instance can be reused freely.
 */
package com.callalin.platform.ui.policy;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

public final class TermsPolicyResultListener implements NUILegacyListener {
    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        NXPPolicyManager.handleTermsPolicyResult(result);
    }
}
