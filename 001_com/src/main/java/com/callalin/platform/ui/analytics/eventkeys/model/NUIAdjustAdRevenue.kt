/*
 * Describes one ad revenue report as nullable values; NUIEventKeysAdjust.trackAdRevenue copies the
 * fields that are set onto the Adjust SDK's ad revenue object.
 */
package com.callalin.platform.ui.analytics.eventkeys.model

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
interface NUIAdjustAdRevenue {
    val source: String?
    val revenue: Double?
    val currency: String?
    val adImpressionsCount: Int?
    val adRevenueNetwork: String?
    val adRevenueUnit: String?
    val adRevenuePlacement: String?
    val callbackParameters: Map<String, String>?
    val partnerParameters: Map<String, String>?
}
