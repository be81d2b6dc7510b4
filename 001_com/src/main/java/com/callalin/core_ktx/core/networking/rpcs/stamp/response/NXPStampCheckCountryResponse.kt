package com.callalin.core_ktx.core.networking.rpcs.stamp.response

import com.google.gson.annotations.SerializedName

/**
 * Stamp API 의 국가 구매 가능 여부 확인 응답 값 데이터클래스
 */
internal data class NXPStampCheckCountryResponse(
    /**
     * 현재 결제 가능한 국가 여부를 나타내는 boolean 값입니다
     */
    @SerializedName(value = "isPurchasable", alternate = ["is_purchasable"])
    val isPurchasable: Boolean = true
) : NXPStampResponseBase()
