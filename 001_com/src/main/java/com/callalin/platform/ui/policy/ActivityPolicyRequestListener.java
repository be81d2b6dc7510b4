/*
 * Passes a request result to NXPPolicyManager.handleFundsSettlementResult together with the
 * activity, policy name, policy list, policy value and caller's listener captured at construction.
 * Because the fields are final and set once, each instance carries the context for one request.
 */
package com.callalin.platform.ui.policy;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;

import java.util.List;

public final class ActivityPolicyRequestListener implements NUILegacyListener {
    public final Activity activity;
    public final String policyName;
    public final List policies;
    public final String policyValue;
    public final NUILegacyListener listener;

    public ActivityPolicyRequestListener(Activity activity, String policyName, List policies, String policyValue, NUILegacyListener listener) {
        this.listener = listener;
        this.activity = activity;
        this.policyName = policyName;
        this.policies = policies;
        this.policyValue = policyValue;
    }

    @Override // com.callalin.platform.ui.legacy.compatible.NUILegacyListener
    public final void onResult(NXToyResult result) {
        Activity activity = this.activity;
        String policyName = this.policyName;
        // The argument order differs from the constructor: the caller's listener goes first and
        // the result last.
        NXPPolicyManager.handleFundsSettlementResult(this.listener, activity, policyName, this.policies, this.policyValue, result);
    }
}
