package com.callalin.core_ktx.core.networking.rpcs.incart.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod

/**
 * Adds products (each as its map form) to a cart.
 */
class NXPAddCartItemRequest(cartId: String, products: List<Map<String, Any?>>) : NXPIncartRequestBase() {
    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val path: String = "/v1/carts/$cartId/items"
    override var requestValues: Map<String, Any> = mapOf("products" to products)
}
