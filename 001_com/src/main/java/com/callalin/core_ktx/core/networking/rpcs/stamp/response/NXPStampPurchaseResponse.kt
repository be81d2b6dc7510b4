/*
 * Carries the stamp id and token returned for a purchase; either accepts camelCase or snake_case
 * keys and defaults to an empty string.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampPurchaseResponse(
    @SerializedName(value = "stampId", alternate = ["stamp_id"])
    var stampId: String = "",
    @SerializedName(value = "stampToken", alternate = ["stamp_token"])
    var stampToken: String = "",
) : NXPStampResponseBase()
