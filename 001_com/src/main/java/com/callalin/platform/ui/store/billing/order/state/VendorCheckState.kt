/*
 * Asks the current vendor, reached through NUIVendorHolder, whether the transaction's first
 * product can be bought. It stores the vendor's country code on the transaction and, on success,
 * the vendor product. The product id is trimmed and must be non-empty before the vendor is asked.
 * Vendor failures are rethrown unchanged.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder

/**
 * vendor를 통해 구매가 가능한 제품인지 정보를 확인합니다.
 */
internal class VendorCheckState(override val transaction: NUIStoreMutableTransaction, isRecover: Boolean = false) : NUIOrderState {
    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to check product at vendor.")
        val product = transaction.products.firstOrNull() ?: throw NUIStoreErrors.billingParameterInvalidError("in VendorCheckState, transaction.products is empty.")
        // Surrounding whitespace is removed, so " abc " becomes "abc", and an all-blank id becomes
        // empty and fails on the next line.
        val productId = product.productId.trim().toString()
        if (productId.isEmpty()) throw NUIStoreErrors.billingParameterInvalidError("in VendorCheckState, ProductId is empty.")

        val result = NUIVendorHolder.get.vendor.checkPurchasableProduct(productId)
        // The country code is written before the result is inspected, so it is set even when the
        // check fails.
        transaction.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode

        result.onSuccess {
            NUIStoreLog.dd("[checkPurchasableProduct - success] product:$product")
            transaction.vendorProduct = it
        }.onFailure {
            (it as NUIStoreError).apply {
                NUIStoreLog.dd("[checkPurchasableProduct - fail] error:$this")
                throw this
            }
        }
    }

    override val status: NUIStoreTransactionStatus
        get() = NUIStoreTransactionStatus.VendorChecked
    /**
     * When isRecover is true, "Recover" is put before the default state name; otherwise the
     * default name is kept.
     */
    override val stateName = if (isRecover) "Recover${super.stateName}" else super.stateName
}
