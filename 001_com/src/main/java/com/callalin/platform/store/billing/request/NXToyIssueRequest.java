package com.callalin.platform.store.billing.request;

import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.platform.store.NexonStore;
import com.callalin.platform.store.billing.result.NXToyIssueResult;
import com.callalin.platform.store.internal.Utility;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Asks the stamp server to issue a stamp for one product before the store purchase. */
public class NXToyIssueRequest extends NXToyStampRequest {
    public NXToyIssueRequest(String userId, String productId, String clientId, JSONObject meta, JSONObject servicePayload,
                             JSONObject stampParameters, String issueType, String inflowPath, String inflowTransactionId) {
        this("/v1/issue", userId, productId, clientId, meta, servicePayload, stampParameters, issueType, inflowPath, inflowTransactionId);
    }

    NXToyIssueRequest(String path, String userId, String productId, String clientId, JSONObject meta, JSONObject servicePayload,
                      JSONObject stampParameters, String issueType, String inflowPath, String inflowTransactionId) {
        super(path, NXToyRequestMethod.POST, NXToyIssueResult.class);
        Map<String, Object> body = new HashMap<>();
        body.put("client_id", clientId);
        body.put("package_name", NexonStore.getPackageName());
        body.put("user_id", userId);
        body.put("market_type", NexonStore.getStoreType());
        body.put("product_id", productId);
        body.put("issue_type", issueType);
        body.put("game_meta", Utility.base64EncodeJson(meta));
        body.put("service_payload", Utility.base64EncodeJson(servicePayload));
        body.put("stamp_payload", Utility.base64EncodeJson(stampParameters));
        body.put("inflow_path", inflowPath);
        body.put("inflow_transaction_id", inflowTransactionId);
        setBody(body);
    }
}
