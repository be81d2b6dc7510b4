package com.callalin.core.requestpostman.result;

import com.callalin.core.util.NXJsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A model of a server reply that can give its fields as a map (for logs and the engine).
 */
public class NXClassInfo {
    public Map<String, Object> toMap() {
        Map<String, Object> map = NXJsonUtil.fromObject(NXJsonUtil.toJsonString(this),
                new TypeToken<LinkedHashMap<String, Object>>() {
                }.getType());
        return map != null ? map : new LinkedHashMap<>();
    }
}
