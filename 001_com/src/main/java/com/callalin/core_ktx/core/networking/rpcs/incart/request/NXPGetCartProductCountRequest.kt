package com.callalin.core_ktx.core.networking.rpcs.incart.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod

/**
 * Asks how many products a cart holds.
 */
class NXPGetCartProductCountRequest(cartId: String) : NXPIncartRequestBase() {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
    override val path: String = "/v1/carts/$cartId/count"
    override var requestValues: Map<String, Any> = emptyMap()
}
