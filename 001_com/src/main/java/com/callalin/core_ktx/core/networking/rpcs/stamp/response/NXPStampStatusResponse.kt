/*
 * Gson-mapped status reply for one stamp, giving its id and numeric transaction status under
 * camelCase or snake_case keys.
 */
package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

data class NXPStampStatusResponse(
    @SerializedName("stampId", alternate = ["stamp_id"])
    var stampId: String = "",
    @SerializedName("txStatus", alternate = ["tx_status"])
    var txStatus: Int = 0,
) : NXPStampResponseBase()
