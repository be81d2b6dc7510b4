/*
 * Gson-mapped reply to a subscription issue call. It holds the subscription id, an encrypted user
 * id (read from encryptedUserId or enc_user_id) and a payload string.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampSubscriptionIssueResponse(
    @SerializedName("subscriptionId", alternate = ["subscription_id"])
    var subscriptionId: String = "",
    @SerializedName("encryptedUserId", alternate = ["enc_user_id"])
    var encryptedUserId: String = "",
    var payload: String = "",
) : NXPStampResponseBase()
