package com.callalin.core_ktx.core.networking.rpcs.stamp.request

import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi

/**
 * Issues a stamp for one product before the store purchase. The nullable values are sent only
 * when known.
 */
internal class NXPStampIssueRequest(api: NXPStampApi<NXPStampApi.SdkApi.Issue>) :
    NXPStampRequestBase(api.api.ticket) {
    override val path: String = "/v1/issue"

    override val httpMethod: NXPHttpMethod = NXPHttpMethod.POST
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    override var requestValues: Map<String, String> = with(api.api) {
        buildMap {
            put("client_id", clientId)
            put("package_name", packageName)
            put("user_id", userId)
            put("user_type", userType)
            put("market_type", marketType)
            put("product_id", productId)
            put("issue_type", issueType)
            put("game_meta", gameMeta)
            put("service_payload", servicePayload)
            put("stamp_payload", stampPayload)
            put("quantity", quantity.toString())
            productName?.let { put("product_name", it) }
            price?.let { put("price", it) }
            productMeta?.let { put("product_meta", it) }
            presentFlag?.let { put("present_flag", it) }
            presentMeta?.let { put("present_meta", it) }
            inflowPath?.let { put("inflow_path", it) }
            cartId?.let { put("cart_id", it) }
        }
    }
}
