/*
 * Stateless adapter: each result goes straight to NXPPolicyManager.handleAdPushPolicyResult, so
 * one instance can serve any number of requests.
 */
package com.callalin.platform.ui.policy;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

public final class AdPushPolicyResultListener implements NUILegacyListener {
    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        NXPPolicyManager.handleAdPushPolicyResult(result);
    }
}
