package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

/**
 * Marks a verified stamp as delivered (serverless finish).
 */
internal class NXPStampFinishRequest(api: NXPStampApi<NXPStampApi.ServerApi.Finish>) :
    NXPStampRequestBase(api.api.ticket) {
    override val path: String = "/v1/finish"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, String> = mapOf("stamp_token" to api.api.stampToken)
}
