/*
 * Supplies a no-argument invoke() that forwards two captured values to one of three static
 * functions chosen by caseId. It returns that function's result unchanged.
 */
package com.callalin.platform.ui.auth.inappaccount.presentation.fragment;

import com.callalin.core.session.NXToySession;

import io.lorralor.sharedmodule.manager.KmmParseCloud;
import io.lorralor.sharedmodule.model.KmmCampaignGig;
import io.lorralor.sharedmodule.model.KmmChatSession;

import l8.p_2;

public final class InvokeDispatcher implements l8.a_2 {
    public final int caseId;
    public final Object target;
    public final Object argument;

    @Override // l8.a_2
    public final Object invoke() {
        // Any value other than 0 or 1 uses the campaign handler, so an unknown id still casts
        // argument to KmmCampaignGig.
        switch (caseId) {
            case 0:
                return NUIInAppAccountFragment.invokeWithSession((NXToySession) this.target, (NUIInAppAccountFragment) this.argument);
            case 1:
                return KmmParseCloud.s((p_2) this.target, (KmmChatSession) this.argument);
            default:
                return KmmParseCloud.C((p_2) this.target, (KmmCampaignGig) this.argument);
        }
    }

    public InvokeDispatcher(int i, Object obj, Object obj2) {
        this.caseId = i;
        this.target = obj;
        this.argument = obj2;
    }
}
