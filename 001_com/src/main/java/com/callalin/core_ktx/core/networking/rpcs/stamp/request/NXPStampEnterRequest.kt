package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

/**
 * Enters the stamp store for this client, market and package.
 */
internal class NXPStampEnterRequest(api: NXPStampApi<NXPStampApi.SdkApi.Enter>) :
    NXPStampRequestBase(api.api.ticket) {
    override val path: String = "/v1/enter"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, String> = with(api.api) {
        mapOf(
            "client_id" to clientId,
            "market_type" to marketType,
            "package_name" to packageName
        )
    }
}
