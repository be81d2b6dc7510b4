package com.callalin.platform.store.billing;

import org.json.JSONObject;

/** Restore parameters with chained setters; only the user id is required. */
public class RestoreInfo {
    private String userId;
    private String characterId;
    private JSONObject meta;
    private JSONObject servicePayload;

    public RestoreInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() { return userId; }
    public String getCharacterId() { return characterId; }
    public JSONObject getMeta() { return meta; }
    public JSONObject getServicePayload() { return servicePayload; }

    public RestoreInfo setCharacterId(String characterId) { this.characterId = characterId; return this; }
    public RestoreInfo setMeta(JSONObject meta) { this.meta = meta; return this; }
    public RestoreInfo setServicePayload(JSONObject servicePayload) { this.servicePayload = servicePayload; return this; }
}
