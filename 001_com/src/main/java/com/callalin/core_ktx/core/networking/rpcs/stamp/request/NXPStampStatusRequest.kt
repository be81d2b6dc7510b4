/*
 * Describes a POST that asks the store server for the status of one stamp, alongside the shared
 * headers.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampStatusRequest(api: NXPStampApi<NXPStampApi.SdkApi.StampStatus>) :
    NXPStampRequestBase(api.api.ticket) {
    override val path: String = "/v1/stamp/status"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null
    /**
     * Only the stamp id goes in the body; the ticket that authorizes the call travels in the base
     * class headers.
     */
    override var requestValues: Map<String, String> = mapOf("stamp_id" to api.api.stampId)
}
