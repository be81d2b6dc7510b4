package com.callalin.platform.ui.store.model

/**
 * 구독 결제 방식
 */
enum class NUIPaymentMode {
    PayAsYouGo,

    PayUpFront,

    FreeTrial,
}
