package kr.co.callalin.npaccount.listener;

import kr.co.callalin.npaccount.auth.result.NPDeliverOoapEntitlementResult;

/**
 * Told whether an out-of-app purchase entitlement was delivered, once.
 */
public interface NPDeliverOoapEntitlementListener {
    void onResult(NPDeliverOoapEntitlementResult result);
}
