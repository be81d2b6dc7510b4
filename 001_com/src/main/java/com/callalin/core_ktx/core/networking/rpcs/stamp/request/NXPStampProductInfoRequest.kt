/*
 * Describes a GET to the store server for a single product, which the URL alone identifies, so no
 * request values or extra headers are sent.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampProductInfoRequest(api: NXPStampApi<NXPStampApi.SdkApi.Product>) :
    NXPStampRequestBase(api.api.ticket) {
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null
    override var requestValues: Map<String, Any>? = null

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
    /**
     * Market type and product id become path segments: a market type m and product p give
     * /v1/m/product/p.
     */
    override val path: String = with(api.api) { "/v1/$marketType/product/$productId" }
}
