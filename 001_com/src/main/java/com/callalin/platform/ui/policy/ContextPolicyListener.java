/*
 * Forwards a result to NXPPolicyManager.handleAdMessageResult with the listener and context stored
 * at construction. PolicyRetrievalListener holds one of these and hands it on to the manager's
 * phone-number handler.
 */
package com.callalin.platform.ui.policy;

import android.content.Context;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

public final class ContextPolicyListener implements NUILegacyListener {
    public final NUILegacyListener listener;
    public final Context context;

    public ContextPolicyListener(NUILegacyListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        NXPPolicyManager.handleAdMessageResult(this.listener, this.context, result);
    }
}
