/*
 * Models an SDK API response read through Gson: its result wraps a string-to-string map taken from
 * the JSON field api_keys, and service has a fixed default.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.security.response

import com.google.gson.annotations.SerializedName

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPGetSdkKeysResponse(
    val service: String = "sdk-use-case-svc",
    val result: ResultSet
) : NXPSdkApiResponseBase() {
    data class ResultSet(
        @SerializedName("api_keys")
        val apiKeys: Map<String, String>
    )
}
