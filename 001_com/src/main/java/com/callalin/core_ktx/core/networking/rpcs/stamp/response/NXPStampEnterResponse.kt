package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * Stamp API 의 enter 용 응답 값 데이터클래스
 */
internal data class NXPStampEnterResponse(
    @SerializedName(value = "clientId", alternate = ["client_id"])
    val clientId: String = "",

    @SerializedName(value = "marketType", alternate = ["market_type"])
    val marketType: String = "",

    @SerializedName(value = "publicKeyData", alternate = ["public_key_data"])
    val publicKeyData: String? = null,

    @SerializedName(value = "isDeliveryV2", alternate = ["delivery_v2"])
    val isDeliveryV2: Boolean = false,
) : NXPStampResponseBase()
