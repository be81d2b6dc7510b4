package com.callalin.platform.ui.policy;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

/**
 * Keeps the manager, email and caller's listener together so the manager's handler receives all three
 * with the result.
 */
public final class ManagerEmailPolicyListener implements NUILegacyListener {
    public final NXPPolicyManager manager;
    public final String email;
    public final NUILegacyListener listener;

    public ManagerEmailPolicyListener(NXPPolicyManager manager, String email, NUILegacyListener listener) {
        this.manager = manager;
        this.email = email;
        this.listener = listener;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        this.manager.handleCollectionPhoneNumberResult(this.email, this.listener, result);
    }
}
