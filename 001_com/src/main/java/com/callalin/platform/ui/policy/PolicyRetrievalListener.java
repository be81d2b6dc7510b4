/*
 * Hands a result to the manager's handleAdMessagePhoneNumberResult with the listener, context,
 * policy and ContextPolicyListener stored at construction. PolicyGrantListener passes an instance
 * of this class on. Each listener in that chain therefore holds the state its successor's handler
 * needs.
 */
package com.callalin.platform.ui.policy;

import android.content.Context;

import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

public final class PolicyRetrievalListener implements NUILegacyListener {
    public final NXPPolicyManager manager;
    public final NUILegacyListener listener;
    public final Context context;
    /**
     * Forwarded as-is; nothing in this class reads or changes the policy.
     */
    public final NXPPolicy policy;
    public final ContextPolicyListener contextListener;

    public PolicyRetrievalListener(NXPPolicyManager manager, NUILegacyListener listener, Context context, NXPPolicy policy, ContextPolicyListener contextListener) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
        this.policy = policy;
        this.contextListener = contextListener;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        this.manager.handleAdMessagePhoneNumberResult(this.listener, this.context, this.policy, this.contextListener, result);
    }
}
