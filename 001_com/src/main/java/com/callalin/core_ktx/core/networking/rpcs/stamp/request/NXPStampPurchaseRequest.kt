/*
 * Describes a POST that reports a purchase to the store server, sending the stamp id, the purchase
 * data and the delivery type as request values under the shared ticket headers.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampPurchaseRequest(api: NXPStampApi<NXPStampApi.SdkApi.Purchase>) :
    NXPStampRequestBase(api.api.ticket){
    override val path: String = "/v1/purchase"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    /**
     * Keys are the server's snake_case field names, and the values come from the Purchase api
     * payload.
     */
    override var requestValues: Map<String, String> = with(api.api) {
        mapOf(
            "stamp_id" to stampId,
            "purchase_data" to purchaseData,
            "delivery_type" to deliveryType
        )
    }
}
