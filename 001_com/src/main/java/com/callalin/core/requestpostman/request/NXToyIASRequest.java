/*
 * Request to the IAS server that only adds an Accept: application/json header. Bodies are set as
 * unencrypted JSON serialized from a map.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.util.NXJsonUtil;

import java.util.Map;


public class NXToyIASRequest extends NXToyRequest {
    public NXToyIASRequest() {
        NXPApplicationConfigManager configManager = NXPApplicationConfigManager.getInstance();

        String serverUrl = configManager.getServerURL(NXPApplicationConfigInterface.ServerType.IAS);
        super.setHttpURLWithoutPath(serverUrl);
        java.util.HashMap<String, String> headerMap = new java.util.HashMap<>();
        headerMap.put("Accept", "application/json");
        super.putMessageHeader(headerMap);
    }

    /**
     * Serializes the map to JSON and stores its bytes as the body with no encryption.
     */
    public void setMessageBody(Map<String, Object> msgBody) {
        String json = NXJsonUtil.toJsonString(msgBody);
        super.setMessageBody(json.getBytes());
    }
}
