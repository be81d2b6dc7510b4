/*
 * Holds only a type code, which picks the static NXPPolicyManager handler that receives each
 * result.
 */
package com.callalin.platform.ui.policy;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

public final class IndexedPolicyResultListener implements NUILegacyListener {
    public final int type;

    public IndexedPolicyResultListener(int type) {
        this.type = type;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        // 0 goes to the save handler, and every other value to the clear handler. No listener is
        // stored, so nothing here notifies a caller.
        switch (this.type) {
            case 0:
                NXPPolicyManager.handleSavePolicyResult(result);
                return;
            default:
                NXPPolicyManager.handleClearPolicyResult(result);
                return;
        }
    }
}
