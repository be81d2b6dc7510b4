package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.store.NexonStore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the stamp (store) server: the path under the store server URL, the purchase ticket
 * header and a JSON body.
 */
abstract class NXToyStampRequest extends NXToyStoreRequest {
    NXToyStampRequest(String path, NXToyRequestMethod method, Class<? extends NXToyResult> resultClass) {
        super.addPathToHttpURL(path);
        super.setMethod(method);
        super.setResultClass(resultClass);

        Map<String, String> header = new HashMap<>();
        header.put("Accept", "application/json");
        header.put("Content-Type", "application/json");
        header.put("x-toy-ticket", NexonStore.getTicket());
        super.putMessageHeader(header);
    }

    /** Null values are left out of the body. */
    void setBody(Map<String, Object> body) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : body.entrySet()) {
                if (entry.getValue() != null) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (Exception e) {
            // keys are fixed strings, put cannot fail for them
        }
        super.setMessageBody(json.toString().getBytes());
    }
}
