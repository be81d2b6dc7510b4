package com.callalin.platform.store.billing.request;

import org.json.JSONObject;

/** Issue request for a subscription product. */
public class NXToySubscriptionIssueRequest extends NXToyIssueRequest {
    public NXToySubscriptionIssueRequest(String userId, String productId, String clientId, JSONObject meta,
                                         JSONObject servicePayload, JSONObject stampParameters, String issueType) {
        super("/v1/subscription/issue", userId, productId, clientId, meta, servicePayload, stampParameters, issueType, null, null);
    }
}
