/*
 * Describes a GET to the store server for a user's purchase history, with the user identified by a
 * query parameter.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

internal class NXPStampPurchaseHistoriesRequest(api: NXPStampApi<NXPStampApi.SdkApi.PurchaseHistories>) :
    NXPStampRequestBase(api.api.ticket) {
    /**
     * The guid goes in as the npsn query value, written directly into the path rather than through
     * request values.
     */
    override val path: String = "/v1/histories?npsn=${api.api.guid}"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.GET
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null
}
