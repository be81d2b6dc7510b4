/*
 * Bolt request for JSON endpoints under a fixed prefix. After the parent sets the Bolt base URL
 * and headers, it appends "/toy/sdk/" plus the subclass's endpoint and adds a JSON Content-Type
 * header.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;

import java.util.HashMap;
import java.util.Map;

public abstract class NXToyBoltV2Request extends NXToyBoltRequest {
    private static final String CONTENT_TYPE_HEADER_FIELD_NAME = "Content-Type";
    private static final String CONTENT_TYPE_HEADER_FIELD_VALUE = "application/json";

    public NXToyBoltV2Request(NXPAuthRequestCredential authRequestCredential, NXToyCryptoType encryptType, NXToyCryptoType decryptType) {
        super(authRequestCredential, encryptType, decryptType);

        // getEndPoint is called during construction, before subclass fields are initialized, so
        // implementations must return a value that does not depend on their own instance fields.
        addPathToHttpURL("/toy/sdk/" + getEndPoint());

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put(CONTENT_TYPE_HEADER_FIELD_NAME, CONTENT_TYPE_HEADER_FIELD_VALUE);

        putMessageHeader(headerMap);
    }

    public abstract String getEndPoint();
}
