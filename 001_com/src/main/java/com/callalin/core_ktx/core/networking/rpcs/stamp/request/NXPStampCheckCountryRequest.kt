package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

/**
 * Asks whether an item may be bought by this user in the user's country.
 */
internal class NXPStampCheckCountryRequest(api: NXPStampApi<NXPStampApi.SdkApi.CheckCountry>) :
    NXPStampRequestBase(api.api.ticket) {
    override val path: String = "/v1/check-country"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, String> = with(api.api) {
        mapOf(
            "client_id" to clientId,
            "user_id" to userId,
            "item_code" to itemCode
        )
    }
}
