/*
 * Immutable record of character, world, region and realm details in which every field may be null.
 */
package com.callalin.platform.ui.coupon

data class NUIWebRedeemCouponInfo(
    val characterName: String?,
    val worldName: String?,
    val regionId: String?,
    val regionName: String?,
    val realmId: String?,
    val characterLevel: Int?,
    val characterClass: String?
)
