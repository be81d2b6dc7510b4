package com.callalin.platform.ui.analytics.eventkeys.core

import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPEventKeysInfo
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model.NXPMarketingToolInfo
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.response.NXPGetEventKeysResponse

internal object NUIEventKeysKeyLoader {

    private var eventKeys: List<NXPEventKeysInfo>? = null

    private var marketingTool: NXPMarketingToolInfo? = null

    // Adjust app token from the marketing tool settings
    fun getAdjustAppToken(): String? {
        return marketingTool?.adjustAppToken
    }

    // Event key for the given event title and vendor
    fun getEventKey(eventTitle: String, vendorType: String): String? {
        // The first entry whose title matches wins. Returns null when keys were never loaded or
        // when no title matches.
        return eventKeys?.find { it.title == eventTitle }?.getEventKeyWithVendor(vendorType)
    }

    // Stores the event keys and marketing tool settings from the response
    fun setEventKeys(response: NXPGetEventKeysResponse) {
        // A response without a result sets both fields to null, so lookups return null until the
        // next call.
        eventKeys = response.result?.eventKeys?.toMutableList()
        marketingTool = response.result?.marketingTool
    }
}
