package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.platform.store.billing.result.NXToySubscriptionLinkResult;

import java.util.HashMap;
import java.util.Map;

/** Links a store subscription purchase to its issued subscription id. */
public class NXToySubscriptionLinkRequest extends NXToyStampRequest {
    public NXToySubscriptionLinkRequest(String subscriptionId, String purchaseData) {
        super("/v1/subscription/link", NXToyRequestMethod.POST, NXToySubscriptionLinkResult.class);
        Map<String, Object> body = new HashMap<>();
        body.put("subscription_id", subscriptionId);
        body.put("purchase_data", purchaseData);
        setBody(body);
    }
}
