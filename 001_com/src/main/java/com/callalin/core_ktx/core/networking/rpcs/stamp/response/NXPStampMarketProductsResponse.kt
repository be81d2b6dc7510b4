package com.callalin.core_ktx.core.networking.rpcs.stamp.response

/**
 * Stamp API 의 마켓 상품 조회 응답 값 데이터클래스
 */
internal data class NXPStampMarketProductsResponse(
    var pids: List<String> = emptyList()
) : NXPStampResponseBase()
