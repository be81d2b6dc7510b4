/*
 * Holds what all stamp requests share: headers built once from the ticket, preference and device
 * data, and a base URL for the store server.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.utils.NXPDateUtil

/**
 * Sealed, so every stamp request is one of the subclasses declared in this package.
 */
internal sealed class NXPStampRequestBase(val ticket: String) : NXPRequest {
    final override val headers: Map<String, Any>

    final override val baseUrl: String

    init {
        // Preference values are copied into the map here, so later preference changes do not reach
        // a request that already exists.
        val instance = NXToyCommonPreferenceController.getInstance()
        // Null oe and appSetId values are sent as empty strings, and sdkVer is a fixed literal.
        headers = mutableMapOf(
            Pair("x-toy-ticket", ticket),
            Pair("timezone", NXPDateUtil.getCurrentTimeZoneOffset()),
            Pair("sdkUUID", instance.uuid),
            Pair("sdkUUID2", instance.uuiD2),
            Pair("sdkVer", "1.6.30.4"),
            Pair("os", instance.os),
            Pair("oe", instance.oe ?: ""),
            Pair("appVersionNumber", instance.appVersionCode),
            Pair("adid", instance.advertisingId),
            Pair("idfv", NXPDevice.appSetId ?: ""),
        )
        // Stamp requests are sent to the store server.
        baseUrl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Store)
    }
}
