package com.callalin.platform.store.internal;

import android.util.Base64;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core_ktx.store.NXPStoreErrorCodeConstants;
import com.callalin.core_ktx.store.NXPStorePreference;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * Small helpers of the legacy store: emptiness checks, Base64 JSON and the saved ONE store
 * license key.
 */
public class Utility {
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    public static String base64DecodeStr(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Null stays null; otherwise the JSON text Base64 encoded without line breaks. */
    public static String base64EncodeJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Null when the text is not a JSON object. */
    public static JSONObject toJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            ToyLog.e("toJSONObject exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * The stamp server's codes pass through as they are; the toy layer's own failures (negative
     * codes, network and parse errors) become the store's network or parse error.
     */
    public static int wrappingToyErrorToStoreErrorCode(int toyErrorCode) {
        if (toyErrorCode == 1003 || toyErrorCode == NXToyErrorCode.PARSE_ERR1.getCode() || toyErrorCode == NXToyErrorCode.PARSE_ERR2.getCode()) {
            return NXPStoreErrorCodeConstants.InternalParse.getRawValue();
        }
        if (toyErrorCode == NXToyErrorCode.NETWORK_TIMEOUT.getCode() || toyErrorCode == NXToyErrorCode.NETWORK_UNAVAILABLE.getCode() || toyErrorCode == NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode()) {
            return NXPStoreErrorCodeConstants.NetworkError.getRawValue();
        }
        return toyErrorCode;
    }

    public static String getOneStoreLicenseKey() {
        return NXPStorePreference.INSTANCE.getLicenseKeyForOneStore();
    }

    public static void setOneStoreLicenseKey(String licenseKey) {
        NXPStorePreference.INSTANCE.setLicenseKeyForOneStore(licenseKey);
    }
}
