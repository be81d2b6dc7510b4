/*
 * Holds shared helpers: one adds an Authorization header from the current session, and one
 * hex-encodes a consent response cache map.
 */
@file:JvmName("NXPUserConsentRequestBaseKt")

package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.request

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.toHexString
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil

fun Map<String, Any>.addAuthorization(): Map<String, Any> {
    return toMutableMap().apply {
        val nptoken = NXToySessionManager.getInstance().validSession?.nptoken
        // With no valid session the header is "Toy " with nothing after it, so the key is always
        // present.
        this["Authorization"] = "Toy " + (nptoken ?: "")
    }
}

/**
 * Serializes to JSON, takes the UTF-8 bytes and hex-encodes them, the reverse of makeCacheHashMap;
 * a null JSON result gives an empty string.
 */
internal fun HashMap<String, NXPGetConsentPopupResponse>.toHexByteString(): String =
    NXPJsonUtil.toJsonString(this)?.toByteArray(charset = Charsets.UTF_8)?.toHexString() ?: ""
