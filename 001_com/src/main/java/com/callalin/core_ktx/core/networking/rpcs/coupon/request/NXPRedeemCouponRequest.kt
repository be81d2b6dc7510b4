/*
 * Builds a POST to the coupon pin-use path, sending the order, pin and character details as
 * request values, with headers and base URL taken from the coupon base class.
 */
package com.callalin.core_ktx.core.networking.rpcs.coupon.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod

class NXPRedeemCouponRequest(
    orderId: String?,
    pin: String?,
    gcName: String?,
    worldName: String?,
    gcLevel: Int?,
    gcClass: String?,
    realmId: String?
): NXPCouponRequestBase() {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val path: String = "/v1/sdk/pins/use"
    /**
     * Null arguments become empty strings, or 0 for gcLevel, so every key is always present in the
     * map.
     */
    override var requestValues: Map<String, Any> = mapOf(
        "orderId" to (orderId ?: ""),
        "pin" to (pin ?: ""),
        "gcName" to (gcName ?: ""),
        "worldName" to (worldName ?: ""),
        "gcLevel" to (gcLevel ?: 0),
        "gcClass" to (gcClass ?: ""),
        "realmId" to (realmId ?: "")
    )
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null
}
