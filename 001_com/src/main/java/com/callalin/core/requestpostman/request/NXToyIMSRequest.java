/*
 * Request to the IMS server that declares JSON with both Accept and Content-Type headers. Bodies
 * are built from a map as unencrypted JSON bytes.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.util.NXJsonUtil;

import java.util.Map;


public class NXToyIMSRequest extends NXToyRequest {
    public NXToyIMSRequest() {
        NXPApplicationConfigManager configManager = NXPApplicationConfigManager.getInstance();

        String serverUrl = configManager.getServerURL(NXPApplicationConfigInterface.ServerType.IMS);
        super.setHttpURLWithoutPath(serverUrl);
        java.util.HashMap<String, String> headerMap = new java.util.HashMap<>();
        headerMap.put("Accept", "application/json");
        headerMap.put("Content-Type", "application/json");
        super.putMessageHeader(headerMap);
    }

    /**
     * Serializes the map with NXJsonUtil and stores the resulting bytes as the body unchanged.
     */
    public void setMessageBody(Map<String, Object> msgBody) {
        String json = NXJsonUtil.toJsonString(msgBody);
        super.setMessageBody(json.getBytes());
    }
}
