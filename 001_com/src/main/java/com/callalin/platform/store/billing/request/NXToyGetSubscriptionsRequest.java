package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.platform.store.billing.result.NXToyGetSubscriptionsResult;

/** Lists the user's subscriptions known to the stamp server. */
public class NXToyGetSubscriptionsRequest extends NXToyStampRequest {
    public NXToyGetSubscriptionsRequest(String userId) {
        super("/v1/subscriptions?user_id=" + android.net.Uri.encode(userId), NXToyRequestMethod.GET, NXToyGetSubscriptionsResult.class);
    }
}
