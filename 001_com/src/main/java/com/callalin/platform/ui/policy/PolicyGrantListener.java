/*
 * Passes a result to the manager instance's handleAdMessagePhonePermissionResult along with the
 * PolicyRetrievalListener and activity captured at construction. The call goes through an
 * instance, so a null manager throws NullPointerException on delivery.
 */
package com.callalin.platform.ui.policy;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

public final class PolicyGrantListener implements NUILegacyListener {
    public final NXPPolicyManager manager;
    /**
     * The next stage of the chain; it carries its own manager, context, policy and
     * ContextPolicyListener.
     */
    public final PolicyRetrievalListener retrievalListener;
    public final Activity activity;

    public PolicyGrantListener(NXPPolicyManager manager, PolicyRetrievalListener retrievalListener, Activity activity) {
        this.manager = manager;
        this.retrievalListener = retrievalListener;
        this.activity = activity;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        this.manager.handleAdMessagePhonePermissionResult(this.retrievalListener, this.activity, result);
    }
}
