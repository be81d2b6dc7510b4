package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.platform.store.billing.result.NXToyCheckCountryResult;

import java.util.HashMap;
import java.util.Map;

/** Asks whether an item may be bought by this user in the user's country. */
public class NXToyCheckCountryRequest extends NXToyStampRequest {
    public NXToyCheckCountryRequest(String clientId, String userId, String itemCode) {
        super("/v1/check-country", NXToyRequestMethod.POST, NXToyCheckCountryResult.class);
        Map<String, Object> body = new HashMap<>();
        body.put("client_id", clientId);
        body.put("user_id", userId);
        body.put("item_code", itemCode);
        setBody(body);
    }
}
