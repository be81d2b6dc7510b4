/*
 * Routes a result to one of two static handlers, chosen by the type fixed at construction. Each
 * handler also receives the caller's listener.
 */
package com.callalin.platform.ui.policy;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.policy.email.NXPEmailPolicyImplV2;

public final class EmailOrPolicyListener implements NUILegacyListener {
    public final int type;
    public final NUILegacyListener listener;

    public EmailOrPolicyListener(NUILegacyListener listener, int type) {
        this.type = type;
        this.listener = listener;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        // Only 0 selects forwardPolicyResult. Any other value, negative included, goes to
        // onPolicyListResult, which casts the result to NXToyGetPolicyListResult and so throws
        // ClassCastException for any other result.
        switch (this.type) {
            case 0:
                NXPPolicyManager.forwardPolicyResult(this.listener, result);
                return;
            default:
                NXPEmailPolicyImplV2.onPolicyListResult(this.listener, result);
                return;
        }
    }
}
