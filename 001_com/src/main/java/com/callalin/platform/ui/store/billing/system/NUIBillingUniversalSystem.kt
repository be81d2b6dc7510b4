/*
 * Fetches products from the vendor held by NUIVendorHolder, runs purchases as a sequence of order
 * states, and restores earlier transactions through NUIBillingRestore. During a purchase, one
 * mutable transaction is shared by the caller and every order state. The states update it in
 * place, and once process returns, its snapshot from get() is the result. Restore follows the same
 * pattern, converting each restored mutable transaction into its snapshot.
 */
package com.callalin.platform.ui.store.billing.system

import android.app.Activity
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.billing.NUIBillingRestore
import com.callalin.platform.ui.store.billing.order.NUIOrder
import com.callalin.platform.ui.store.billing.order.NUIOrderStateFactory
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionStatus
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.extensions.toStoreProduct

internal class NUIBillingUniversalSystem : NUIBillingSystem {
    override suspend fun getProducts(productIds: List<String>): Result<List<NUIStoreProduct>> {
        val requestResult =
            NUIVendorHolder.get.vendor.requestProducts(productIds)

        // The return inside onFailure leaves getProducts at once, so nothing below runs for a
        // failed request.
        requestResult.onFailure { error ->
            val storeError = error as NUIStoreError
            NUIStoreLog.dd("[requestProducts - fail] error:$storeError")
            return Result.failure(storeError)
        }

        // getOrThrow cannot throw here, because the failure case has already returned above.
        requestResult.getOrThrow().let { vendorProducts ->
            NUIStoreLog.dd("[requestProducts - success] product:$vendorProducts")
            //convert store product
            return Result.success(vendorProducts.map { it.toStoreProduct() })
        }
    }

    override suspend fun purchase(
        activity: Activity,
        params: NUIPurchaseParams,
        viewDelegate: NUIStoreViewDelegate
    ): NUIStoreTransaction {
        // The transaction starts as Initialized and carries the purchase params and the vendor's
        // country code before any order state sees it.
        val mutableTransaction = NUIStoreMutableTransaction(NUIStoreTransactionStatus.Initialized).apply {
            this.purchaseParams = params
            this.vendorCountryCode = NUIVendorHolder.get.vendor.countryCode
        }


        NUIOrder(mutableTransaction, NUIOrder.RequestAPIType.Purchase).process {
            // delivery check states run after the payment states when required, once IssueState
            // has set the stamp id they track
            NUIOrderStateFactory.getPaymentList(activity, mutableTransaction, viewDelegate).let { paymentList ->
                if (NUIStore.deliveryVersion == 2 && mutableTransaction.needToCheckDelivery == true) {
                    // Delivery states are appended only when deliveryVersion is 2 and
                    // needToCheckDelivery is exactly true. A null or false flag leaves the payment
                    // states alone.
                    paymentList + NUIOrderStateFactory.getDeliveryList(mutableTransaction)
                } else {
                    paymentList
                }
            }
        }
        // The returned value is the snapshot of whatever status the states left on the shared
        // transaction.
        return mutableTransaction.get()
    }

    override suspend fun restore(params: NUIRestoreParams): List<NUIStoreTransaction> {
        val billingRestore = NUIBillingRestore(params)
        val restoreProcessResult = billingRestore.restoreAll()
        // Each restored mutable transaction becomes its snapshot in the same order, and an empty
        // restore yields an empty list.
        return restoreProcessResult.map {
            return@map it.get()
        }
    }
}
