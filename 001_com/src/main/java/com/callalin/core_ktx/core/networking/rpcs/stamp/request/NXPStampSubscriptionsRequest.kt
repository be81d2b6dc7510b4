/*
 * Describes a GET that lists a user's subscriptions on the store server.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampSubscriptionsRequest(api: NXPStampApi<NXPStampApi.SdkApi.Subscriptions>) :
    NXPStampRequestBase(api.api.ticket) {
    override val path: String = "/v1/subscriptions"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null
    /**
     * Unlike the histories request, this one passes the user id as a request value rather than
     * writing it into the path.
     */
    override var requestValues: Map<String, String> = mapOf("user_id" to api.api.userId)
}
