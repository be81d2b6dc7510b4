/*
 * Holds string constants for HTTP header names, header values and the keys used inside JSON
 * request parameters, so every request names each field the same way. Because they are const vals
 * in an object, each value is inlined at compile time wherever it is used, so changing one means
 * recompiling its callers.
 */
package com.callalin.core_ktx.core.networking.rpcs

object NXPRequestKeys {
    const val APPLICATION_JSON_HEADER_VALUE = "application/json"
    const val X_INFACE_API_KEY = "x-inface-api-key"
    const val X_INFACE_AUTHORIZATION = "Authorization"

    const val ACCEPT_HEADER_FIELD_NAME = "Accept"
    const val CONTENT_TYPE_HEADER_FIELD_NAME = "Content-Type"
    const val RANGE_HEADER_FIELD_NAME = "Range"
    /**
     * The charset name and value form a header pair of their own, sent as charset: utf-8, not as a
     * parameter of Content-Type.
     */
    const val CHARSET_HEADER_FIELD_NAME = "charset"
    const val CHARSET_HEADER_FIELD_VALUE = "utf-8"
    const val GUID_HEADER_FIELD_NAME = "guid"
    const val TOKEN_HEADER_FIELD_NAME = "token"
    /**
     * The Bolt requests do not send this as a header. It is a key inside the encrypted npparams
     * JSON, as are svcID, appVersionNumber, appId, timeZone, adid, mnc, mcc, model, carrierName,
     * mk, sdkVer and os.
     */
    const val NPTOKEN_HEADER_FIELD_NAME = "npToken"
    const val TOKEN_TYPE_HEADER_FIELD_NAME = "token_type"
    const val LANG_HEADER_FIELD_NAME = "lang"
    const val LOCALE_HEADER_FIELD_NAME = "locale"
    const val GCID_HEADER_FIELD_NAME = "gcid"
    const val CLIENT_TYPE_HEADER_FIELD_NAME = "client-type"
    const val CLIENT_TYPE_HEADER_FIELD_VALUE = "toy-sdk"
    const val OPERATING_ENV_HEADER_FIELD_NAME = "oe"
    const val APP_VERSION_HEADER_FIELD_NAME = "app-ver"
    const val OS_VERSION_HEADER_FIELD_NAME = "osVersion"
    const val OS_TYPE_HEADER_FIELD_NAME = "os"
    const val APP_ID_HEADER_FIELD_NAME = "appId"
    const val CHANNEL_ID_HEADER_FIELD_NAME = "channel_id"
    const val WORLD_ID_HEADER_FIELD_NAME = "world_id"
    const val GAME_TOKEN_HEADER_FIELD_NAME = "game_token"
    const val MODEL_HEADER_FIELD_NAME = "model"
    const val SERVICE_ID_HEADER_FIELD_NAME = "svcID"
    const val SDK_VERSION_HEADER_FIELD_NAME = "sdkVer"
    const val APP_SET_ID_HEADER_FIELD_NAME = "appset-id"
    const val APP_SET_ID_SCOPE_HEADER_FIELD_NAME = "appset-scope"
    const val IDFV_HEADER_FIELD_NAME = "idfv"
    const val APP_VERSION_CODE_HEADER_FILED_NAME = "appVersionNumber"
    /**
     * Bolt requests send the configuration's gid under this name, not under GID_HEADER_FIELD_NAME.
     */
    const val X_TOY_SERVICE_ID_HEADER_FIELD_NAME = "x-toy-service-id"
    /**
     * adid carries the raw advertising ID inside the encrypted npparams, while gaid carries its
     * HMAC-SHA256 hex digest as a plain header.
     */
    const val ANDROID_ADVERTISING_ID_HEADER_FIELD_NAME = "adid"
    const val GAID_HEADER_FIELD_NAME = "gaid"
    const val MARKET_TYPE_HEADER_FIELD_NAME = "mk"  // Store Type

    const val INITIAL_COUNTRY_HEADER_FIELD_NAME = "initialCountry"
    const val DEVICE_COUNTRY_HEADER_FIELD_NAME = "deviceCountry"
    const val ACCEPT_LANGUAGE_HEADER_FIELD_NAME = "acceptLanguage"
    const val ACCEPT_COUNTRY_HEADER_FIELD_NAME = "acceptCountry"

    const val TIME_ZONE_UTC_HEADER_FIELD_NAME = "timeZone"
    const val MNC_HEADER_FIELD_NAME = "mnc"
    const val MCC_HEADER_FIELD_NAME = "mcc"
    const val CARRIER_NAME_HEADER_FIELD_NAME = "carrierName"

    /**
     * npsn goes out as a header and is also the numeric key used to encrypt the npparams value.
     */
    const val NPSN_HEADER_FIELD_NAME = "npsn"
    const val NPPARAMS_HEADER_FIELD_NAME = "npparams"
    const val AUTH_TOKEN_HEADER_FIELD_NAME = "auth-token"

    const val GID_HEADER_FIELD_NAME = "gid"
    const val UUID2_HEADER_FIELD_NAME = "uuid2"
    const val UUID_HEADER_FIELD_NAME = "uuid"
    const val GSID_HEADER_FIELD_NAME = "gsid"
    const val GAME_SERVER_CODE = "x-game-server-code"
    const val USER_AGENT_FIELD_NAME = "User-Agent"

    // AdID Encoding Key
    const val GAID_ENCODING_KEY = "YOUR_GAID_ENCODING_KEY"
}
