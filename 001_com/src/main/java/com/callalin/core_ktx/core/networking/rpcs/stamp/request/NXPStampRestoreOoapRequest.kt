/*
 * Describes a GET that asks the store server to restore purchases for a token, with the market
 * type as an optional extra value.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampRestoreOoapRequest(api: NXPStampApi<NXPStampApi.SdkApi.RestoreOoap>) :
    NXPStampRequestBase(api.api.ticket) {
    override val path: String = "/v1/restore/ooap"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, String> = with(api.api) {
        // buildMap yields one or two entries; when marketType is null, only token is sent.
        buildMap {
            put("token", token)
            // market_type is only sent when known
            marketType?.let { put("market_type", it) }
        }
    }
}
