package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.platform.store.billing.result.NXToyPurchaseResult;

import java.util.HashMap;
import java.util.Map;

/** Sends the store's purchase data for an issued stamp to be verified. */
public class NXToyPurchaseRequest extends NXToyStampRequest {
    public NXToyPurchaseRequest(String stampId, String purchaseData) {
        super("/v1/purchase", NXToyRequestMethod.POST, NXToyPurchaseResult.class);
        Map<String, Object> body = new HashMap<>();
        body.put("stamp_id", stampId);
        body.put("purchase_data", purchaseData);
        setBody(body);
    }
}
