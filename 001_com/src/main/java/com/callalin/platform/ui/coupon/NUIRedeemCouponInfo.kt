/*
 * Immutable record of an order id and PIN with optional, nullable character and realm details.
 */
package com.callalin.platform.ui.coupon

data class NUIRedeemCouponInfo(
    val orderId: String,
    val pin: String,
    val characterName: String?,
    val worldName: String?,
    val characterLevel: Int?,
    val characterClass: String?,
    val realmId: String?
)
