package com.callalin.platform.ui.store.model

/**
 * 앱에서 판매하는 인앱 상품 유형입니다.
 *
 * @see NUIBillingTransactionType
 */
enum class NUIProductType(val rawValue: String) {

    /** 알 수 없는 상품 유형 */
    Unknown("unknown"),

    /** 여러 번 구매할 수 있는 소모성 상품 */
    Consumable("consumable"),

    /** 비소모성 상품 */
    NonConsumable("nonConsumable"),

    /** 자동 갱신되지 않는 상품 */
    NonRenewable("nonRenewable"),

    /** 자동 갱신되는 정기 구독 상품 */
    AutoRenewable("autoRenewable")
    ;

    /**
     * Only AutoRenewable maps to Subscription; every other type, Unknown included, counts as
     * Purchase.
     */
    val transactionType: NUIBillingTransactionType
        get() = when (this) {
            AutoRenewable -> NUIBillingTransactionType.Subscription
            else -> NUIBillingTransactionType.Purchase
        }
}
