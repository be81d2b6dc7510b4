package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyRestoreResult;

import java.util.HashMap;
import java.util.Map;

/** Lists the user's paid stamps that were not delivered yet. */
public class NXToyRestoreRequest extends NXToyStampRequest {
    public NXToyRestoreRequest(String userId) {
        super("/v1/restore", NXToyRequestMethod.POST, NXToyRestoreResult.class);
        Map<String, Object> body = new HashMap<>();
        body.put("user_id", userId);
        body.put("market_type", NexonStore.getStoreType());
        setBody(body);
    }
}
