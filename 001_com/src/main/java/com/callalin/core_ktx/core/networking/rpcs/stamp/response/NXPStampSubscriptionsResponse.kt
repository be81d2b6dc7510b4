/*
 * Gson model of a response that carries a list of subscription transactions on top of the fields
 * of NXPStampResponseBase. Each annotated field accepts both its camelCase and its snake_case JSON
 * key through the alternate names. Every property has a default, so a key that is missing leaves
 * an empty string, zero or an empty list.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampSubscriptionsResponse(
    var subscriptions: List<SubscriptionTransaction> = listOf()
): NXPStampResponseBase() {
    data class SubscriptionTransaction(
        @SerializedName(value = "subscriptionKey", alternate = ["subscription_key"])
        var subscriptionKey: String = "",
        @SerializedName(value = "productId", alternate = ["product_id"])
        var productId: String = "",
        @SerializedName(value = "purchaseDateMs", alternate = ["purchase_date_ms"])
        var purchaseDateMs: String = "",
        @SerializedName(value = "userId", alternate = ["user_id"])
        var userId: String = "",
        var state: String = "",
        @SerializedName(value = "expireDateMs", alternate = ["expire_date_ms"])
        var expireDateMs: String = "",
        @SerializedName(value = "cancelDateMs", alternate = ["cancel_date_ms"])
        var cancelDateMs: Int = 0,
        @SerializedName(value = "servicePayload", alternate = ["service_payload"])
        var servicePayload: String = "",
    )
}
