package com.callalin.core_ktx.core.networking.rpcs.inface.security.response

import G5.b_2

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase

/**
 * Both fields default to null, so callers must check result before reading status or device
 * counts.
 */
internal data class NXPValidateTrustedDeviceResponse(
    val service: String? = null,
    val result: ResultSet? = null
) : NXPSdkApiResponseBase() {
    data class ResultSet(
        val status: Int,
        @b_2("current_device_count")
        val currentDeviceCount: Int,
        @b_2("max_device_count")
        val maxDeviceCount: Int
    )
}
