/*
 * Immutable store transaction result with a final status, products, transaction type, stamp
 * strings, payload and an optional error.
 */
package com.callalin.platform.ui.store.model

import com.callalin.platform.ui.store.NUIStoreError

/**
 * Only status is required; the defaults describe an empty Purchase with no error.
 */
@ConsistentCopyVisibility
data class NUIStoreTransaction internal constructor(
    val status: NUIStoreTransactionFinalStatus,
    val products: List<NUIPurchaseProduct> = listOf(),
    val type: NUIBillingTransactionType = NUIBillingTransactionType.Purchase,
    val stampId: String = "",
    val stampToken: String = "",
    val servicePayload: String = "",
    val error: NUIStoreError? = null
)
