/*
 * Describes a POST that asks the store server to restore a user's purchases, naming the user by id
 * and type together with the market type.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampRestoreRequest(api: NXPStampApi<NXPStampApi.SdkApi.Restore>) :
    NXPStampRequestBase(api.api.ticket){
    override val path: String = "/v1/restore/mp"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    /**
     * All three values are sent every time; unlike in the ooap restore, the market type here is a
     * required string.
     */
    override var requestValues: Map<String, String> = with(api.api) {
        mapOf(
            "user_id" to userId,
            "user_type" to userType,
            "market_type" to marketType
        )
    }
}
