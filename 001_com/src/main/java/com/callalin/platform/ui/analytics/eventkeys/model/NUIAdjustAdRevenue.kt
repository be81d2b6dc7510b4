package com.callalin.platform.ui.analytics.eventkeys.model

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Any getter may return null. The Adjust provider skips each null field instead of sending it.
 */
@ExcludeFromDocs
interface NUIAdjustAdRevenue {
    fun getSource(): String?
    fun getRevenue(): Double?
    fun getCurrency(): String?
    fun getAdImpressionsCount(): Int?
    fun getAdRevenueNetwork(): String?
    fun getAdRevenueUnit(): String?
    fun getAdRevenuePlacement(): String?
    fun getCallbackParameters(): Map<String, String>?
    fun getPartnerParameters(): Map<String, String>?
}
