package com.callalin.platform.ui.store.model

/**
 * 통화형식, 수신한 가격 정보
 * - localizedPrice (formatted Price) : 화면에 노출하기 위한 현지화된 가격 (e.x. 7,200원, $4.00 등)
 * - priceAmountMicros (Micro unit of the currency) : 마이크로 단위로 표시된 가격
 * - priceCurrencyCode : 통화 코드
 */
@ConsistentCopyVisibility
data class NUIStorePrice internal constructor(
    val localizedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)
