/*
 * Describes a POST that asks the store server to issue a subscription, sending client, package,
 * user, market and product identity together with the issue type and the game, service and
 * subscription payloads.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampSubscriptionIssueRequest(api: NXPStampApi<NXPStampApi.SdkApi.SubscriptionIssue>) :
    NXPStampRequestBase(api.api.ticket){
    override val path: String = "/v1/subscription/issue"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    /**
     * Each key takes the api property of the matching name, except subscription_payload, which
     * takes stampPayload.
     */
    override var requestValues: Map<String, String> = with(api.api) {
        mapOf(
            "client_id" to clientId,
            "package_name" to packageName,
            "user_id" to userId,
            "user_type" to userType,
            "market_type" to marketType,
            "product_id" to productId,
            "issue_type" to issueType,
            "game_meta" to gameMeta,
            "service_payload" to servicePayload,
            "subscription_payload" to stampPayload
        )
    }
}
