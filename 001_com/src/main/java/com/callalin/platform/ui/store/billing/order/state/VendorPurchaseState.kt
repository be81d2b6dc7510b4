/*
 * Starts the vendor's purchase flow for the first product of the transaction, using the given
 * Activity. process checks the product and its trimmed id, then calls the vendor with the
 * quantity, the transaction's stampId as payload and the encrypted user id. Afterwards it stores
 * the vendor country code on the shared transaction and, only on success, the returned purchase. A
 * failure is cast to NUIStoreError, logged and thrown.
 */
package com.callalin.platform.ui.store.billing.order.state

import android.app.Activity
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder

internal class VendorPurchaseState(
    override val transaction: NUIStoreMutableTransaction,
    val activity: Activity,
) : NUIOrderState {
    override val status: NUIStoreTransactionStatus = NUIStoreTransactionStatus.VendorPurchased

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to purchase at vendor.")

        val product = transaction.products.firstOrNull()
            ?: throw NUIStoreErrors.billingParameterInvalidError("in VendorPurchaseState, transaction.products is empty.")

        // Trimming makes a whitespace-only id count as empty: "  " becomes "" and throws below.
        val productId = product.productId.trim()
        if (productId.isEmpty()) {
            throw NUIStoreErrors.billingParameterInvalidError("in VendorPurchaseState, ProductId is empty.")
        }

        // A null encryptedUserId is passed as an empty string.
        val result = NUIVendorHolder.get.vendor.purchaseProduct(
            activity = activity,
            productId = productId,
            quantity = product.quantity,
            payload = transaction.stampId,
            encryptedUserId = transaction.encryptedUserId ?: ""
        )

        // Record the vendor's country code whatever the result
        transaction.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode

        result.onSuccess { purchase ->
            NUIStoreLog.dd("[purchaseProduct - success] purchase:${purchase}")
            // vendorPurchase is assigned only here, so a failed purchase leaves it as it was
            // before the error is thrown.
            transaction.vendorPurchase = purchase
        }.onFailure { throwable ->
            val error = throwable as NUIStoreError
            NUIStoreLog.dd("[purchaseProduct - fail] error:$error")
            throw error
        }
    }
}
