package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import G5.b_2

/**
 * Both fields default to empty strings, never null.
 */
data class NXPStampPurchaseResponse(
    @b_2(value = "stampId", alternate = ["stamp_id"])
    var stampId: String = "",
    @b_2(value = "stampToken", alternate = ["stamp_token"])
    var stampToken: String = "",
) : NXPStampResponseBase()
