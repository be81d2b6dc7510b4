/*
 * Routes a policy-list response to the V2 handler chosen by kind and passes along the listener
 * given at construction. Kind 0 goes to the phone-number handler, and every other value goes to
 * the email handler.
 */
package com.callalin.platform.ui.policy.phonenumber;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.policy.email.NXPEmailPolicyImplV2;

public final class PolicyResultListener implements NUILegacyListener
{
    /**
     * Fixed at construction; NXPPhoneNumberPolicyImplV2.hasPolicy passes 0.
     */
    public final int kind;
    public final NUILegacyListener listener;

    public PolicyResultListener(NUILegacyListener legacylistener, int i)
    {
        this.kind = i;
        this.listener = legacylistener;
    }

    @Override
    public final void onResult(NXToyResult nxtoyresult)
    {
        switch (kind)
        {
            default:
                NXPEmailPolicyImplV2.onHasPolicyResult(this.listener, nxtoyresult);
                return;
            case 0:
                NXPPhoneNumberPolicyImplV2.handleHasPolicyResult(this.listener, nxtoyresult);
                return;
        }
    }
}
