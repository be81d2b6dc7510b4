package com.callalin.platform.ui.store.model

/** Ooap 지급 정보입니다. */
data class NUIOoapEntitlement internal constructor(

    /** 지급을 식별하는 ID */
    val stampId: String = "",

    /** 지급 토큰 */
    val stampToken: String = "",

    /** 지급되는 상품 정보 */
    val products: List<NUIPurchaseProduct> = emptyList()
)
