package com.callalin.core_ktx.core.networking.rpcs.incart.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod

/**
 * Creates (or finds) the user's cart in a shop.
 */
class NXPInitCartRequest(shopId: String) : NXPIncartRequestBase() {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val path: String = "/v1/carts"
    override var requestValues: Map<String, Any> = mapOf("shop_id" to shopId)
}
