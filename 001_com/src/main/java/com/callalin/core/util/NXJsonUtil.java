/*
 * Converts between JSON text, Gson trees and Java objects through three Gson instances that are
 * built once on first use and then shared. The default instance drops null fields, the pretty one
 * keeps nulls and indents, and the serialize-nulls one keeps nulls and is used by every fromObject
 * and toJsonString call; all three write HTML characters unescaped and handle org.json JSONObject
 * through the nested adapters. The key accessors read one member of a JsonObject and return -1, an
 * empty string or null for a missing key or a JsonSyntaxException. The nested session and insign
 * response deserializers rewrite the incoming tree before handing it to a plain Gson.
 */
package com.callalin.core.util;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.callalin.core.requestpostman.result.NXInsignResponse;
import com.callalin.core.session.NXToySession;
import com.callalin.core.toylog.ToyLog;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NXJsonUtil {
    /**
     * volatile lets the double-checked locking in the shared accessors publish a fully built Gson
     * to other threads, which then read it without taking the lock.
     */
    volatile private static Gson serializeNullsGson;
    volatile private static Gson prettyGson;
    volatile private static Gson defaultGson;

    public static void changeFieldName(JsonObject jsonObject, String strOldName, String strNewName) {
        if (jsonObject == null) {
            return;
        }
        // asMap is a live view, so removing the old key from the map removes it from jsonObject;
        // the new key is added first so the value is copied before the old entry goes, and any
        // member already under strNewName is overwritten.
        Map<String, JsonElement> jsonElementMap = jsonObject.asMap();
        // An absent strOldName leaves the object unchanged.
        if (jsonElementMap.containsKey(strOldName)) {
            jsonObject.add(strNewName, jsonObject.get(strOldName));
            jsonElementMap.remove(strOldName);
        }
    }

    public static JsonObject fromJsonString(String jsonString) {
        try {
            JsonElement jsonElement = JsonParser.parseString(jsonString);
            // Arrays, primitives and JSON null are logged and give null, as does malformed text
            // through the catch below, so callers get either a JsonObject or null.
            if(!(jsonElement instanceof JsonObject) || jsonElement instanceof JsonNull)
            {
                ToyLog.e("Not json String or json String is null : " + jsonString);
                return null;
            }
            return jsonElement.getAsJsonObject();
        } catch (JsonParseException exception) {
            ToyLog.e("Fail Json Parsing : " + jsonString);
            return null;
        }
    }

    /**
     * Parsing goes through the serialize-nulls instance, so the session and insign response
     * adapters take part.
     */
    public static <T> T fromObject(String json, Class<T> classOfT) {
        return NXJsonUtil.sharedSerializeNullsGson().fromJson(json, classOfT);
    }

    public static int getIntFromJsonObject(JsonObject jsonObject, String key) {
        if (null == jsonObject) {
            return -1;
        }
        // A missing key gives -1; a value Gson cannot read as an int, such as "abc" or an object,
        // throws JsonSyntaxException and also gives -1, while a quoted number such as "12" reads
        // as 12.
        if (null == jsonObject.get(key)) {
            return -1;
        }
        try {
            return NXJsonUtil.fromObject(jsonObject.get(key), int.class);
        } catch (JsonSyntaxException e) {
            return -1;
        }
    }

    /**
     * The cast to T is unchecked: the caller must pass a Type matching what it assigns the result
     * to, or a ClassCastException arises at the call site.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObjectFromJsonObject(JsonObject jsonObject, String key, Type cls) {
        if (null == jsonObject) {
            return null;
        }
        if (null == jsonObject.get(key)) {
            return null;
        }
        try {
            return NXJsonUtil.fromObject(jsonObject.get(key), cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static String getStringFromJsonObject(JsonObject jsonObject, String key) {
        if (null == jsonObject) {
            return "";
        }
        // A number is read as its text, so 5 gives "5", while an object or array makes Gson throw
        // and gives an empty string.
        if (null == jsonObject.get(key)) {
            return "";
        }
        try {
            return NXJsonUtil.fromObject(jsonObject.get(key), String.class);
        } catch (JsonSyntaxException e) {
            return "";
        }
    }

    private static Gson sharedDefaultGson() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from building it twice.
        if (null == NXJsonUtil.defaultGson) {
            synchronized (NXJsonUtil.class) {
                if (null == NXJsonUtil.defaultGson) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // This instance registers no session or insign adapters and, without
                    // serializeNulls, leaves null fields out of its output.
                    gsonBuilder.registerTypeAdapter(JSONObject.class, new JSONObjectDeserializer());
                    gsonBuilder.registerTypeAdapter(JSONObject.class, new JSONObjectSerializer());
                    // Characters such as < > = & are written as they are instead of as unicode
                    // escapes.
                    gsonBuilder.disableHtmlEscaping();
                    NXJsonUtil.defaultGson = gsonBuilder.create();
                }
            }
        }
        return NXJsonUtil.defaultGson;
    }

    private static Gson sharedPrettyGson() {
        if (null == NXJsonUtil.prettyGson) {
            synchronized (NXJsonUtil.class) {
                if (null == NXJsonUtil.prettyGson) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(JSONObject.class, new JSONObjectDeserializer());
                    gsonBuilder.registerTypeAdapter(JSONObject.class, new JSONObjectSerializer());
                    // Unlike the default instance, this one also applies the session deserializer.
                    gsonBuilder.registerTypeAdapter(NXToySession.class, new NXToySessionDeSerializer());
                    gsonBuilder.disableHtmlEscaping();
                    gsonBuilder.serializeNulls();
                    gsonBuilder.setPrettyPrinting();
                    NXJsonUtil.prettyGson = gsonBuilder.create();
                }
            }
        }
        return NXJsonUtil.prettyGson;
    }

    private static Gson sharedSerializeNullsGson() {
        if (null == NXJsonUtil.serializeNullsGson) {
            synchronized (NXJsonUtil.class) {
                if (null == NXJsonUtil.serializeNullsGson) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(JSONObject.class, new JSONObjectDeserializer());
                    gsonBuilder.registerTypeAdapter(JSONObject.class, new JSONObjectSerializer());
                    gsonBuilder.registerTypeAdapter(NXToySession.class, new NXToySessionDeSerializer());
                    // A hierarchy adapter covers NXInsignResponse and every subclass, whereas
                    // registerTypeAdapter matches only the exact type.
                    gsonBuilder.registerTypeHierarchyAdapter(NXInsignResponse.class, new NXToyInsignResultDeserializer());
                    gsonBuilder.disableHtmlEscaping();
                    gsonBuilder.serializeNulls();
                    NXJsonUtil.serializeNullsGson = gsonBuilder.create();
                }
            }
        }
        return NXJsonUtil.serializeNullsGson;
    }

    /**
     * Null fields are left out here, while toJsonString writes them as null.
     */
    public static String toDefaultJsonString(Object object) {
        return NXJsonUtil.sharedDefaultGson().toJson(object);
    }

    public static String toJsonString(Object object) {
        return NXJsonUtil.sharedSerializeNullsGson().toJson(object);
    }

    public static String toPrettyPrintingJsonString(Object object) {
        return NXJsonUtil.sharedPrettyGson().toJson(object);
    }

    public static <T> T fromObject(String json, Type typeOfT) {
        return NXJsonUtil.sharedSerializeNullsGson().fromJson(json, typeOfT);
    }

    public static String toDefaultJsonString(String jsonString) {
        try {
            // getAsJsonObject throws for arrays and primitives and parseString throws for
            // malformed text, so both end in the catch. Re-emitting through the default instance
            // drops null members, so {"a":null,"b":1} becomes {"b":1}.
            JsonObject json_elements = JsonParser.parseString(jsonString).getAsJsonObject();
            return NXJsonUtil.sharedDefaultGson().toJson(json_elements);
        } catch (Exception exception) {
            // JSON 객체가 아니면 입력 문자열을 그대로 리턴
        }

        return jsonString;
    }

    public static String toJsonString(Object object, Type typeOfSrc) {
        return NXJsonUtil.sharedSerializeNullsGson().toJson(object, typeOfSrc);
    }

    public static String toPrettyPrintingJsonString(String jsonString) {
        try {
            JsonObject json_elements = JsonParser.parseString(jsonString).getAsJsonObject();
            // Works like toDefaultJsonString(String) but through the pretty instance, so null
            // members stay and the output is indented over several lines.
            return NXJsonUtil.sharedPrettyGson().toJson(json_elements);
        } catch (Exception exception) {
            // JSON 객체가 아니면 입력 문자열을 그대로 리턴
        }

        return jsonString;
    }

    public static <T> T fromObject(JsonElement jsonElement, Class<T> classOfT) {
        return NXJsonUtil.sharedSerializeNullsGson().fromJson(jsonElement, classOfT);
    }

    public static <T> T fromObject(JsonElement jsonElement, Type typeOfT) {
        return NXJsonUtil.sharedSerializeNullsGson().fromJson(jsonElement, typeOfT);
    }

    public static class JSONObjectSerializer implements JsonSerializer<JSONObject> {
        @Override
        public JsonElement serialize(JSONObject jsonString, Type type, JsonSerializationContext jsonSerializationContext) {
            try {
                // The JSONObject is turned into its text and reparsed as a map, which the
                // surrounding Gson context then writes as an ordinary JSON object.
                String string_json = jsonString.toString();
                Type mapType = new TypeToken<ArrayMap<String, Object>>() {
                }.getType();
                Object returnValue;
                // LAZILY_PARSED_NUMBER keeps numbers as they were written; with Gson's default
                // Object handling 1 would become the Double 1.0 and be written back as 1.0. A new
                // Gson is built on every call.
                returnValue = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create().fromJson(string_json, mapType);
                return jsonSerializationContext.serialize(returnValue);
            } catch (Exception exception) {
                ArrayMap<String, Object> returnValue = new ArrayMap<>();
                return jsonSerializationContext.serialize(returnValue);
            }
        }
    }

    public static class JSONObjectDeserializer implements JsonDeserializer<JSONObject> {

        @Override
        public JSONObject deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            try {
                // The element's JSON text is handed to org.json; an array, primitive or JSON null
                // cannot form a JSONObject and gives an empty one instead.
                return new JSONObject(jsonElement.toString());
            } catch (JSONException exception) {
                return new JSONObject();
            }
        }
    }

    public static class NXToySessionDeSerializer implements JsonDeserializer<NXToySession> {

        @Override
        public NXToySession deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            ToyLog.dd("jsonElement:" + jsonElement);
            // A non-object element gives an empty session instead of an error.
            if (!jsonElement.isJsonObject()) {
                ToyLog.e("jsonElement is not jsonObject.  jsonElement:" + jsonElement);
                return new NXToySession();
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement userIdElement = jsonObject.get("userId");
            // userId counts as missing when it is absent, not a primitive (JSON null included) or
            // empty, and it is then copied from npsn as a string, e.g. npsn 123 gives userId "123".
            // An npsn of 0 or a non-numeric npsn also counts as missing.
            if (null == userIdElement || !userIdElement.isJsonPrimitive() || userIdElement.getAsString().isEmpty()) {
                // userId가 없으면 npsn 값으로 채운다
                JsonElement npsnElement = jsonObject.get("npsn");
                long npsn = 0;
                try {
                    npsn = (null == npsnElement || npsnElement instanceof JsonNull) ? 0 : npsnElement.getAsLong();
                } catch (RuntimeException e) {
                    // A non-numeric npsn stays 0.
                }
                // Without a usable npsn the element is parsed unchanged, so userId keeps what it
                // held. A plain new Gson is used here and below so this deserializer is not
                // entered again for the same type.
                if (0 == npsn) {
                    return new Gson().fromJson(jsonElement.toString(), NXToySession.class);
                }

                String strUserId = npsnElement.getAsString();
                JsonElement strUserIdElement = (null == strUserId ? JsonNull.INSTANCE : new JsonPrimitive(strUserId));
                // userId is written into the passed-in tree in place, replacing any existing
                // userId member, before the object is parsed.
                jsonObject.add("userId", strUserIdElement);
                return new Gson().fromJson(jsonObject.toString(), NXToySession.class);
            }
            return new Gson().fromJson(jsonElement.toString(), NXToySession.class);
        }
    }

    public static class NXToyInsignResultDeserializer implements JsonDeserializer<NXInsignResponse> {

        @Override
        public NXInsignResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
            ToyLog.dd("jsonElement:" + jsonElement);
            // A response that is not a JSON object makes getAsJsonObject throw
            // IllegalStateException.
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement insignErrorResponseJsonElement = jsonObject.get("error");
            // With an error object only that object is parsed: code and message are renamed to
            // errorCode and errorText, and all other top-level members are dropped. Example:
            // {"error":{"code":5,"message":"x"}} yields errorCode 5 and errorText "x".
            if (null != insignErrorResponseJsonElement && insignErrorResponseJsonElement instanceof JsonObject) {
                JsonObject insignErrorResponseJsonObject = insignErrorResponseJsonElement.getAsJsonObject();
                NXJsonUtil.changeFieldName(insignErrorResponseJsonObject, "code", "errorCode");
                NXJsonUtil.changeFieldName(insignErrorResponseJsonObject, "message", "errorText");
                // Parsing into type instead of NXInsignResponse keeps the requested subclass, and
                // the plain Gson avoids re-entering this hierarchy adapter.
                return new Gson().fromJson(insignErrorResponseJsonObject.toString(), type);
            }

            // Without an error object the response is marked successful with errorCode 0 and
            // errorText "Success", replacing any members already stored under those names.
            jsonObject.add("errorCode", new JsonPrimitive(0));
            jsonObject.add("errorText", new JsonPrimitive("Success"));
            return new Gson().fromJson(jsonObject.toString(), type);
        }
    }
}
