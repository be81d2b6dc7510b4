/*
 * Finishes a paid order at the vendor. Consumable products are consumed, and NonConsumable or
 * AutoRenewable products are acknowledged. process takes the first product of the shared mutable
 * transaction and picks the vendor call from its type. Both calls write the vendor country code
 * back into that transaction. Any failed Result is cast to NUIStoreError, logged and thrown out of
 * process.
 */
package com.callalin.platform.ui.store.billing.order.state

import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.billing.order.state.interfaces.NUIOrderState
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor

internal class VendorConsumeState(
    override val transaction: NUIStoreMutableTransaction
) : NUIOrderState {
    override val status: NUIStoreTransactionStatus = NUIStoreTransactionStatus.PaymentCompleted

    override suspend fun process() {
        NUIStoreLog.dd("[Billing] Attempt to consume at vendor.")

        // Only the first product decides the path, and an empty product list throws before any
        // vendor call is made.
        val product = transaction.products.firstOrNull()
            ?: throw NUIStoreErrors.billingParameterInvalidError("in VendorConsumeState, transaction.products is empty.")

        // For example, a Consumable product routes to consumePurchase, while any type not listed
        // here gives a failed Result that the failure branch below throws.
        val result = when (product.productType) {
            NUIProductType.Consumable -> consumePurchase()
            NUIProductType.NonConsumable, NUIProductType.AutoRenewable -> acknowledgePurchase()
            else -> Result.failure(NUIStoreErrors.unknownError("Not supported ProductType."))
        }

        result.onSuccess {
            NUIStoreLog.dd("[consumePurchase - success]")
        }.onFailure { throwable ->
            val error = throwable as NUIStoreError
            NUIStoreLog.dd("[consumePurchase - fail] error:$error")
            throw error
        }
    }

    private suspend fun consumePurchase(): Result<Unit> {
        val vendor = NUIVendorHolder.get.vendor
        // The vendor identifies the purchase to consume by the token already stored on the
        // transaction.
        val result = vendor.consumePurchase(transaction.vendorToken)

        // Record the vendor's country code whatever the result
        transaction.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode

        return result
    }

    private suspend fun acknowledgePurchase(): Result<Unit> {
        val vendor = NUIVendorHolder.get.vendor
        // Acknowledging needs the subscription-capable vendor type; otherwise a failure is
        // returned and vendorCountryCode is left unchanged.
        return if (vendor is NUISubscriptionVendor) {
            val result = vendor.acknowledgePurchase(transaction.vendorToken)

            // Record the vendor's country code whatever the result
            transaction.vendorCountryCode = vendor.countryCode

            result
        } else {
            Result.failure(NUIStoreErrors.unknownError("Not implements NUISubscriptionVendor."))
        }
    }
}
