package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * Result of delivering an out-of-app purchase entitlement; only its error fields are used.
 */
public class NPDeliverOoapEntitlementResult extends NXToyResult {
    public NPDeliverOoapEntitlementResult() {
        super(0, "", "");
    }
}
