/*
 * Gson model of the coupon redemption reply, where keys such as trace_id map to camelCase
 * properties and detail and data stay as raw JSON objects.
 */
package com.callalin.core_ktx.core.networking.rpcs.coupon.response

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class NXPRedeemCouponResponse(
    val code: String,
    val message: String,
    @SerializedName("trace_id")
    val traceId: String,
    @SerializedName("request_id")
    val requestId: String,
    val detail: JsonObject,
    @SerializedName("svc_code")
    val svcCode: Int,
    @SerializedName("sdk_res_code")
    val sdkResCode: Long,
    val data: JsonObject
): NXPCouponResponseBase()
