package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyEnterResult;

import java.util.HashMap;
import java.util.Map;

/** Enters the store for this client; the answer carries the store's license key. */
public class NXToyEnterRequest extends NXToyStampRequest {
    public NXToyEnterRequest(String clientId) {
        super("/v1/enter", NXToyRequestMethod.POST, NXToyEnterResult.class);
        Map<String, Object> body = new HashMap<>();
        body.put("client_id", clientId);
        body.put("market_type", NexonStore.getStoreType());
        body.put("package_name", NexonStore.getPackageName());
        setBody(body);
    }
}
