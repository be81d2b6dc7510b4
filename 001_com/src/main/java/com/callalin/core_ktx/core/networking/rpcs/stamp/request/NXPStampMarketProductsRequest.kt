/*
 * Describes a POST to the store server for one market's products; NXPStampRequestBase supplies the
 * headers and base URL, and this class adds only the path and the body values.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampMarketProductsRequest(api: NXPStampApi<NXPStampApi.SdkApi.MarketProducts>) :
    NXPStampRequestBase(api.api.ticket) {
    /**
     * The market type becomes a path segment, so each market type gets its own URL.
     */
    override val path: String = "/v1/market/${api.api.marketType}/products"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, String> = with(api.api) {
        mapOf(
            "pids" to pids,
            "client_id" to clientId,
            "device_country" to deviceCountry,
            "market_country" to marketCountry
        )
    }
}
