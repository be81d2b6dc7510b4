package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

/**
 * Claims an out-of-app purchase's stamp for this user. The payloads are sent only when given.
 */
internal class NXPStampClaimOoapRequest(api: NXPStampApi<NXPStampApi.SdkApi.ClaimOoap>) :
    NXPStampRequestBase(api.api.ticket) {
    override val path: String = "/v1/claim/ooap"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, String> = with(api.api) {
        buildMap {
            put("stamp_id", stampId)
            servicePayload?.let { put("service_payload", it) }
            gameMeta?.let { put("game_meta", it) }
            productMeta?.let { put("product_meta", it) }
        }
    }
}
