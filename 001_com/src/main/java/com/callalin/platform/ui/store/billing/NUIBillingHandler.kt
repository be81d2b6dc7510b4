/*
 * Handles store billing calls by checking the request parameters, choosing a billing system from
 * the request's system type and passing the call on to that system. Purchase and restore show a
 * loading progress bar before the system call and hide it once the system returns. Products are
 * looked up with no progress bar.
 */
package com.callalin.platform.ui.store.billing

import android.app.Activity
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.billing.system.NUIBillingGamaniaSystem
import com.callalin.platform.ui.store.billing.system.NUIBillingSystem
import com.callalin.platform.ui.store.billing.system.NUIBillingUniversalSystem
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreSystemType
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionFinalStatus
import com.callalin.platform.ui.store.ui.NUILoadingProgressBar

internal class NUIBillingHandler {
    /**
     * Builds a new system on every call. For Gamania, the universal system is wrapped by the
     * Gamania system. Every other type uses the universal system directly.
     */
    private fun getSystem(systemType: NUIStoreSystemType): NUIBillingSystem {
        val universalSystem = NUIBillingUniversalSystem()
        return when (systemType) {
            NUIStoreSystemType.Gamania -> NUIBillingGamaniaSystem(universalSystem)
            else -> universalSystem
        }
    }

    suspend fun getProducts(params: NUIProductsParams): Result<List<NUIStoreProduct>> {
        NUIStoreLog.dd("getProducts params:$params")

        // Ids are deduplicated, trimmed and emptied ones dropped, so ["a", " ", "b"] becomes ["a",
        // "b"].
        val productIdentifiers =
            params.productIds.toSet().map { it.trim() }.filter { it.isNotEmpty() }
        // When no usable id remains, the call fails here and no billing system is created.
        if (productIdentifiers.isEmpty()) {
            return Result.failure(NUIStoreErrors.billingParameterInvalidError("ProductIdentifiers is empty."))
        }

        val system = getSystem(params.systemType)
        return system.getProducts(productIdentifiers)
    }

    suspend fun purchase(activity: Activity, params: NUIPurchaseParams, viewDelegate: NUIStoreViewDelegate): NUIStoreTransaction {
        NUIStoreLog.dd("purchase params:$params")

        // A purchase needs exactly one product. With two or more products, or none, it returns a
        // Failed transaction that carries the given products and a matching error, without
        // contacting any system.
        if (params.products.size > 1) {
            return NUIStoreTransaction(
                status = NUIStoreTransactionFinalStatus.Failed,
                products = params.products,
                error = NUIStoreErrors.storeNotSupportError("Payment in mobile does not support MP(Multi Products).")
            )
        } else if (params.products.isEmpty()) {
            return NUIStoreTransaction(
                status = NUIStoreTransactionFinalStatus.Failed,
                products = params.products,
                error = NUIStoreErrors.billingParameterInvalidError("transaction.products is empty.")
            )
        }

        // The bar is shown only after validation passes, so rejected requests never display it.
        val progressBar = NUILoadingProgressBar()
        progressBar.show(activity)

        val system = getSystem(params.systemType)
        // also keeps the system's transaction as the return value while the bar is hidden and the
        // result is logged.
        return system.purchase(activity, params, viewDelegate).also {
            progressBar.hide()
            NUIStoreLog.dd("callback purchase. transaction:$it")
        }
    }

    suspend fun restore(activity: Activity?, params: NUIRestoreParams): List<NUIStoreTransaction> {
        NUIStoreLog.dd("restore params:$params")

        // The bar appears only when the caller asks for it. The activity may be null here and is
        // passed to show as it is.
        val progressBar = if (params.showProgressIndicator) {
            NUILoadingProgressBar().also { it.show(activity) }
        } else { null }

        val system = getSystem(params.systemType)
        // The safe call hides the bar only when one was created.
        return system.restore(params).also { progressBar?.hide() }
    }
}
