/*
 * Delivers a result to one of two targets, held as Object and chosen by the type fixed at
 * construction.
 */
package com.callalin.platform.ui.policy;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.service.NUIService;

public final class ServiceOrPolicyListener implements NUILegacyListener {
    public final int type;
    public final Object target;

    public ServiceOrPolicyListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        // 0 treats the target as a GetAdMessagePolicyListener for the static manager handler. Any
        // other value treats it as an NUIService, so a target of the wrong class fails with
        // ClassCastException only on delivery.
        switch (this.type) {
            case 0:
                NXPPolicyManager.handleAdMessagePolicyResult((NXPPolicyManager.GetAdMessagePolicyListener) this.target, result);
                return;
            default:
                ((NUIService) this.target).handleEnterToyResult(result);
                return;
        }
    }
}
