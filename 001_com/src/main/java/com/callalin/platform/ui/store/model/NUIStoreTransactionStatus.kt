/*
 * Lists transaction progress states, including recovery variants, and maps each one to one of
 * three final outcomes.
 */
package com.callalin.platform.ui.store.model

enum class NUIStoreTransactionStatus {
    Initialized,
    RecoverInitialized,
    VendorChecked,
    ProductInfoChecked,
    QuantityChecked,
    Issued,
    UuidRecovered,
    VendorPurchased,
    Purchased,
    PaymentCompleted,
    Finished,
    Failed;
    /**
     * Every state except PaymentCompleted and Finished, such as Purchased, maps to Failed.
     */
    fun toFinalStatus(): NUIStoreTransactionFinalStatus {
        return when (this) {
            PaymentCompleted -> NUIStoreTransactionFinalStatus.PaymentCompleted
            Finished -> NUIStoreTransactionFinalStatus.Finished
            else -> NUIStoreTransactionFinalStatus.Failed
        }
    }
}
