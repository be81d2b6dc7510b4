/*
 * Gson-mapped reply to a subscription link call, giving the subscription id and user id under
 * camelCase or snake_case keys.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampSubscriptionLinkResponse(
    @SerializedName("subscriptionId", alternate = ["subscription_id"])
    var subscriptionId: String = "",

    @SerializedName("userId", alternate = ["user_id"])
    var userId: String = "",
) : NXPStampResponseBase()
