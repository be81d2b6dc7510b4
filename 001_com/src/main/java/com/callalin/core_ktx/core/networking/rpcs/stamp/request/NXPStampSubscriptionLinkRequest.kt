/*
 * Describes a POST that links a subscription to a purchase on the store server, sending the
 * subscription id and the purchase data as request values.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampSubscriptionLinkRequest(api: NXPStampApi<NXPStampApi.SdkApi.SubscriptionLink>) :
    NXPStampRequestBase(api.api.ticket){
    override val path: String = "/v1/subscription/link"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    /**
     * Both values are non-null strings, so the map always carries two entries.
     */
    override var requestValues: Map<String, String> = with(api.api) {
        mapOf(
            "subscription_id" to subscriptionId,
            "purchase_data" to purchaseData,
        )
    }
}
