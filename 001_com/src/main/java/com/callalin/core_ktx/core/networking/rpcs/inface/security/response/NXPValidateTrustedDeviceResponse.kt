/*
 * Models an SDK API response to a trusted-device check, whose result holds a status code and the
 * current and maximum device counts from snake_case JSON fields.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.security.response

import com.google.gson.annotations.SerializedName

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase

/**
 * Both fields are nullable and default to null, so callers must cope with a response lacking
 * either.
 */
data class NXPValidateTrustedDeviceResponse(
    val service: String? = null,
    val result: ResultSet? = null
) : NXPSdkApiResponseBase() {
    data class ResultSet(
        val status: Int,
        @SerializedName("current_device_count")
        val currentDeviceCount: Int,
        @SerializedName("max_device_count")
        val maxDeviceCount: Int
    )
}
