package com.callalin.platform.ui.store

import android.app.Activity
import android.content.Context
import com.callalin.platform.ui.store.model.NUIDeliverOoapEntitlementParams
import com.callalin.platform.ui.store.model.NUIGetOoapEntitlementsParams
import com.callalin.platform.ui.store.model.NUIOoapEntitlement
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreItem
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIStoreTransactionFinalStatus
import com.callalin.platform.ui.store.model.NUIVendorType

/**
 * Implementation of [NUIStoreClientInterface] that returns errors for all methods.
 *
 * @param reasonError The error returned by all operations
 */
internal class NUIStoreNotInitializedImpl(
    private val reasonError: NUIStoreError,
) : NUIStoreClientInterface {

    /**
     * Get available products.
     *
     * Returns an error.
     */
    override suspend fun getProducts(context: Context, params: NUIProductsParams): Result<List<NUIStoreProduct>> {
        // Every failing call returns this same constructor-supplied instance. Result.failure
        // requires a Throwable, so NUIStoreError is one.
        return Result.failure(reasonError)
    }

    /**
     * Purchase a product.
     *
     * Returns an error transaction.
     */
    override suspend fun purchase(activity: Activity, params: NUIPurchaseParams): Pair<NUIStoreError?, NUIStoreTransaction> {
        // The error is returned twice: as the first element, and as the failureReason of a Failed
        // transaction. The transaction echoes the requested products unchanged.
        return Pair(
            reasonError,
            NUIStoreTransaction(
                error = reasonError,
                status = NUIStoreTransactionFinalStatus.Failed,
                products = params.products,
            )
        )
    }

    /**
     * Check if a specific product can be purchased.
     *
     * Returns an error.
     */
    override suspend fun checkPurchasableItem(context: Context, itemCode: String): Result<NUIStoreItem> {
        // Fails with the same reasonError instance, whatever the item code.
        return Result.failure(reasonError)
    }

    /**
     * Restore past purchases.
     *
     * Returns an error with empty transactions.
     */
    override suspend fun restore(activity: Activity?, params: NUIRestoreParams): Pair<NUIStoreError?, List<NUIStoreTransaction>> {
        // Restore yields an empty list, never null, next to the error.
        return Pair(reasonError, emptyList())
    }

    /**
     * Check the status of out-of-app purchases.
     *
     * Returns an error.
     */
    override suspend fun getOoapEntitlements(context: Context, params: NUIGetOoapEntitlementsParams): Result<List<NUIOoapEntitlement>> {
        // Fails with reasonError without reading params.
        return Result.failure(reasonError)
    }

    /**
     * Deliver an out-of-app purchase entitlement.
     *
     * Returns an error.
     */
    override suspend fun deliverOoapEntitlement(context: Context, params: NUIDeliverOoapEntitlementParams): NUIStoreError {
        // There is no success path. The stored error is the return value itself.
        return reasonError
    }

    /**
     * Register a listener for out-of-app purchase events.
     *
     * Does nothing.
     */
    override suspend fun setOutOfAppPurchasesObserver(context: Context, observer: (() -> Unit)?) {
        // no-op for not initialized implementation
    }

    /**
     * Request a store review.
     *
     * Does nothing.
     */
    override fun requestStoreReview(activity: Activity) {
        // no-op for not initialized implementation
    }

    /**
     * Open the payment method management screen of the app store.
     *
     * Does nothing.
     */
    override fun openPaymentMethodsManagement(activity: Activity) {
        // no-op for not initialized implementation
    }

    /**
     * Open the subscription management screen of the app store.
     *
     * Does nothing.
     */
    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        // no-op for not initialized implementation
    }

    /**
     * Indicates whether Store is initialized.
     * Defaults to false.
     */
    override var storeInitialized: Boolean = false

    /**
     * Indicates whether Vendor is initialized.
     * Defaults to false.
     */
    override var vendorInitialized: Boolean = false

    /**
     * Store market type.
     * Defaults to an empty string.
     */
    override var marketType: String = ""

    /**
     * Vendor type.
     * Defaults to NUIVendorType.UNKNOWN.
     */
    override var vendorType: NUIVendorType = NUIVendorType.UNKNOWN

    /**
     * Delivery version.
     * Defaults to 0.
     */
    override var deliveryVersion: Int = 0
}
