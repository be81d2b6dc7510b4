/*
 * Sends three cart requests: add items, get the product count and initialise a cart. Each method
 * builds a request object from its arguments, creates a new NXPIncartRequestManager and suspends
 * on execute, returning a Result typed by the response class it passes in. The methods share no
 * state, so they can be called in any order.
 */
package com.callalin.core_ktx.cart

import com.callalin.core_ktx.core.networking.NXPNetworkManager
import com.callalin.core_ktx.core.networking.rpcs.NXPEmptyResponse
import com.callalin.core_ktx.core.networking.rpcs.incart.NXPIncartRequestManager
import com.callalin.core_ktx.core.networking.rpcs.incart.request.NXPAddCartItemRequest
import com.callalin.core_ktx.core.networking.rpcs.incart.request.NXPGetCartProductCountRequest
import com.callalin.core_ktx.core.networking.rpcs.incart.request.NXPInitCartRequest
import com.callalin.core_ktx.core.networking.rpcs.incart.response.NXPGetCartProductCountResponse
import com.callalin.core_ktx.core.networking.rpcs.incart.response.NXPInitCartResponse

class NXPCart {
    companion object {
        /**
         * Lives on the companion object, so one value is shared by every NXPCart instance and can
         * be set before any instance exists.
         */
        var incartApiKey: String = ""
    }

    /**
     * 인카트 아이템을 등록하는 api입니다.
     * @param cartId 인카트 아이디
     * @param products 인카트에 등록할 product 정보들의 데이터
     */
    internal suspend fun addCartItem(cartId: String, products: List<Map<String, Any?>>): Result<NXPEmptyResponse> {
        // Each product is a map from field name to a value that may be null, and the list goes
        // into the request as given; the method is internal, so only code in the same module can
        // call it.
        val requestBuilder = NXPAddCartItemRequest(cartId, products)

        // A fresh manager is made on every call, so this class keeps no connection state between
        // requests.
        val requestManager: NXPNetworkManager = NXPIncartRequestManager()
        // The class token tells execute which response type to produce inside the returned Result.
        return requestManager.execute(requestBuilder, NXPEmptyResponse::class.java)
    }

    /**
     * 인카트 장바구니에 들어있는 아이템 개수를 가져오는 API 입니다.
     * @param cartId 인카트 아이디
     */
    suspend fun getCartProductCount(cartId: String): Result<NXPGetCartProductCountResponse> {
        val requestBuilder = NXPGetCartProductCountRequest(cartId)

        val requestManager: NXPNetworkManager = NXPIncartRequestManager()
        // Same pattern as addCartItem, but the Result carries a parsed count response instead of
        // an empty one.
        return requestManager.execute(requestBuilder, NXPGetCartProductCountResponse::class.java)
    }

    /**
     * 인카트를 초기화하는 API 입니다.
     * @param shopId 샵 아이디
     */
    suspend fun initCart(shopId: String): Result<NXPInitCartResponse> {
        val requestBuilder = NXPInitCartRequest(shopId)

        val requestManager: NXPNetworkManager = NXPIncartRequestManager()
        return requestManager.execute(requestBuilder, NXPInitCartResponse::class.java)
    }
}
