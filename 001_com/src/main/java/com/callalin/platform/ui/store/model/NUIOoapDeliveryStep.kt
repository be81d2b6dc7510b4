package com.callalin.platform.ui.store.model

/**
 * Ooap 상품 지급 단계입니다.
 */
enum class NUIOoapDeliveryStep {

    /** 요청된 상태 */
    Requested,

    /** 확인(confirmation)된 상태 */
    Confirmed
}
