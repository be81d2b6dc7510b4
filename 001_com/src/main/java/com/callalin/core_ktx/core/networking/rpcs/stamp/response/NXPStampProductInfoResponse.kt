package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * Stamp API 의 상품 구매 제한 정보 응답 값 데이터클래스
 */

internal data class NXPStampProductInfoResponse(
    /**
     * 구매 잔여횟수
     */
    @SerializedName(value = "availableQuantity", alternate = ["remain_quantity"])
    val availableQuantity: Int = 0,

    /**
     * 상품의 다중결제 여부
     */
    @SerializedName(value = "multiQuantityEnabled", alternate = ["mq"])
    val multiQuantityEnabled: Boolean = false,

    /**
     * 상품 구매 제한 여부
     */
    @SerializedName(value = "restricted", alternate = ["restrict"])
    val restricted: Boolean = false,
) : NXPStampResponseBase()
