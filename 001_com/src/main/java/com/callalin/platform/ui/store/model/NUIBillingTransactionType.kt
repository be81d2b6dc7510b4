package com.callalin.platform.ui.store.model

/**
 * NUIBillingTransactionType은 결제 거래가 일반 결제인지 또는 구독 결제인지를 구분합니다.
 *
 *@property Purchase 와 Subscription
 */
enum class NUIBillingTransactionType {
    Purchase,
    Subscription
}
