/*
 * Deprecated request to the Push server. The constructor sets the Push base URL and adds three
 * headers: a JSON Content-Type, the current time zone offset and the configured service id.
 * Message bodies are given as maps and stored as unencrypted JSON bytes.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;

import java.util.Map;


@Deprecated
public class NXToyPushRequest extends NXToyRequest {
    private static final String CONTENT_TYPE_HEADER_FIELD_NAME = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_FIELD_VALUE = "application/json";
    private static final String X_TOY_SERVICE_ID_HEADER_FIELD_NAME = "x-toy-service-id";
    private static final String TIME_ZONE_UTC_HEADER_FIELD_NAME = "timeZone";

    public NXToyPushRequest() {
        super();

        NXPApplicationConfigManager configManager = NXPApplicationConfigManager.getInstance();
        String serverUrl = configManager.getServerURL(NXPApplicationConfigInterface.ServerType.Push);

        super.setHttpURLWithoutPath(serverUrl);

        java.util.HashMap<String, String> headerMap = new java.util.HashMap<>();
        headerMap.put(CONTENT_TYPE_HEADER_FIELD_NAME, CONTENT_TYPE_HEADER_FIELD_VALUE);
        // The offset is read once, when the request is built, so a request held past a time zone
        // change still carries the old offset.
        headerMap.put(TIME_ZONE_UTC_HEADER_FIELD_NAME, NXDateUtil.getCurrentTimeZoneOffset());
        headerMap.put(X_TOY_SERVICE_ID_HEADER_FIELD_NAME, configManager.getServiceId());
        super.putMessageHeader(headerMap);
    }

    /**
     * JSON body from a map, sent without encryption, matching the declared Content-Type.
     */
    public void setMessageBody(Map<String, Object> msgBody) {
        String json = NXJsonUtil.toJsonString(msgBody);
        super.setMessageBody(json.getBytes());
    }
}
