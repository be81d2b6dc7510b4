package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.platform.store.billing.result.NXToyFinishResult;

import java.util.HashMap;
import java.util.Map;

/** Marks a verified stamp as delivered. */
public class NXToyFinishRequest extends NXToyStampRequest {
    public NXToyFinishRequest(String stampToken) {
        super("/v1/finish", NXToyRequestMethod.POST, NXToyFinishResult.class);
        Map<String, Object> body = new HashMap<>();
        body.put("stamp_token", stampToken);
        setBody(body);
    }
}
