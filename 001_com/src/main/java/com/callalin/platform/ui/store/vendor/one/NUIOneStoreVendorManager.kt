/*
 * Adapts OneStorePurchaseClientHelper to the NUIVendor and NUITestSupportVendor contracts, turning
 * helper results into Result values and NUIStoreErrors failures. initialize() builds a helper from
 * the stored license key and starts its service connection. Every later operation first checks
 * isReadyVendor and fails with notInitializedError when the helper is missing or not ready. The
 * single nullable purchaseClientHelper field is the only mutable state, and it is assigned only in
 * initialize(). Helper failures are passed through unchanged rather than rewrapped.
 */
package com.callalin.platform.ui.store.vendor.one

import android.app.Activity
import android.content.Context
import com.gaa.sdk.base.Logger
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.store.NXPStorePreference
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIMarketType
import com.callalin.platform.ui.store.vendor.common.NUITestSupportVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendorInvalidProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.one.client.OneStorePurchaseClientHelper

internal class NUIOneStoreVendorManager : NUIVendor, NUITestSupportVendor {
    private val notInitializedFailureReason: String = "OneStorePurchaseClientHelper is not ready. Try initialize()."
    /**
     * One error instance is shared by every not-ready guard below; its reason text is also reused
     * in the test-support logs.
     */
    private val notInitializedError: NUIStoreError = NUIStoreErrors.vendorNotInitializedError(notInitializedFailureReason)

    /**
     * Vendor initialization processing
     */
    override suspend fun initialize(
        context: Context
    ): Result<Unit> {
        // Returns early so repeated calls do not replace a helper that is already connected.
        if (isReadyVendor) {
            return Result.success(Unit)
        }

        // A helper that exists but is not ready is handled by its connection state. States 0 and 3
        // dispose it and fall through to build a new one, and state 1 fails with an in-progress
        // error. Any other state falls through without dispose, and the old helper is then
        // overwritten.
        purchaseClientHelper?.let { helper ->
            // 0 and 3: disconnected or closed, 1: connecting
            when (val clientConnectionState = helper.getConnectionState()) {
                0,
                3 -> {
                    NUIStoreLog.dd("In initialize, Failed to BillingClient setup Close or Disconnected(.$clientConnectionState)")
                    dispose()
                }
                1 -> {
                    NUIStoreLog.dd("In initialize, Failed to PurchaseClient setup Connecting.")
                    return Result.failure(NUIStoreErrors.vendorAnotherInProgressError())
                }
            }
        }

        NUIStoreLog.dd("one-store iap sdk version: [21.04.00]")
        NUIStoreLog.dd("[initialize] Process initialize, context:$context")

        Logger.setLogLevel(2)

        val licenseKey = NXPStorePreference.getLicenseKeyForOneStore()
        // Fails before any helper is built, so purchaseClientHelper keeps whatever value it held
        // before, possibly a disposed helper.
        if (licenseKey.isEmpty()) {
            val failureReason = "Unknown licenseKey."
            NUIStoreLog.e(message = "Unknown licenseKey. licenseKey is empty.", category = Store.VENDOR)
            return Result.failure(NUIStoreErrors.storeInitializeFailError(failureReason))
        }

        // Replaces any earlier helper; the connection result is returned as is, so success here
        // means startServiceConnection succeeded.
        purchaseClientHelper = OneStorePurchaseClientHelper(licenseKey)

        return purchaseClientHelper!!.startServiceConnection(context)
    }

    override val isNotReadyVendor: Boolean get() = !isReadyVendor

    /**
     * Check if the Vendor is initialized.
     */
    override val isReadyVendor: Boolean get() {
        // A null helper counts as not ready, as does a helper whose isReady() is false.
        purchaseClientHelper?.let {
            if (it.isReady()) {
                return true
            }
        }

        return false
    }

    /**
     * Vendor termination process.
     */
    override fun dispose() {
        NUIStoreLog.dd("[dispose] NUIOneStoreVendorManager")

        // Destroys the helper but keeps the reference, which is why initialize() later inspects
        // its connection state.
        purchaseClientHelper?.destroy()
    }

    /**
     * Vendor's store market type.
     */
    override val marketType: String = NUIMarketType.One.rawValue

    /**
     * Vendor Names.
     */
    override val name: String = "OneStore"

    /**
     * Vendor's country code.
     */
    override val countryCode: String = ""

    /**
     * Vendor Internal Information.
     */
    override val internalInfo: String get() {
        // Produces a map string such as {vendorIAPVersion=21.04.00}.
        val information = mapOf(
            "vendorIAPVersion" to "21.04.00",
        )

        return information.toString()
    }

    /**
     * Sends a request to retrieve a list of Products' information.
     */
    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>> {
        NUIStoreLog.dd("[requestProducts] productIds:$productIds")

        // This guard ensures the helper is non-null, which the !! calls below rely on; the same
        // holds in each method that repeats it.
        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        if (productIds.isEmpty()) {
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productIds is empty."))
        }

        val queryProductDetailsResult = purchaseClientHelper!!.queryProductDetails(productIds)

        queryProductDetailsResult.onFailure { e ->
            return Result.failure(e)
        }

        val response = queryProductDetailsResult.getOrThrow()

        NUIStoreLog.dd("In requestProducts, Finished queryProductDetailsAsync(count:${productIds.size}). ProductDetails result list count:${response.size}")

        // Starts with every requested id and removes each one that comes back. Whatever remains
        // was not found. removeAll drops every copy, so duplicate requested ids are cleared
        // together. A returned detail whose id was not requested still becomes a product.
        var fetchedProductIds = productIds.toMutableList()
        val products: List<NUIVendorProduct> = response.map { currentDetail ->
            fetchedProductIds.removeAll { it == currentDetail.productId }
            NUIOneStoreProduct(currentDetail)
        }

        // Add to invalidProductsIdentifiers information not searched in one store.
        val invalidProducts: List<NUIVendorProduct> = fetchedProductIds.map { currentProductId ->
            NUIVendorInvalidProduct(currentProductId)
        }

        // Invalid entries come first. For example, requesting [a, b, c] with details returned for
        // a and c yields [invalid b, a, c].
        return Result.success(invalidProducts + products)
    }

    /**
     * Purchase Processing
     */
    override suspend fun purchaseProduct(
        activity: Activity,
        productId: String,
        quantity: Int,
        payload: String,
        encryptedUserId: String,
    ): Result<NUIVendorPurchase> {
        NUIStoreLog.dd("[purchaseProduct] productId:$productId quantity:$quantity payload:$payload activity:$activity")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // Rejects whitespace-only ids as well as empty ones.
        if (productId.trim().isEmpty()) {
            val failureReason = "In purchaseProduct, productId parameter is invalid. productId:$productId"
            NUIStoreLog.e(message = failureReason, category = Store.VENDOR)
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError(failureReason))
        }

        // Store info is fetched before the purchase flow is launched, so a failure here stops
        // before any purchase UI. A result with neither a value nor an exception maps to an
        // unhandled error.
        val getStoreInfoResult = purchaseClientHelper!!.getStoreInfo()
        val storeInfo = getStoreInfoResult.getOrNull()
            ?: return Result.failure(getStoreInfoResult.exceptionOrNull() ?: NUIStoreErrors.vendorUnhandledError("Unexpected one store information failure results."))

        val launchPurchaseFlowResult = purchaseClientHelper!!.launchPurchaseFlow(activity, productId, quantity, payload, encryptedUserId)
        launchPurchaseFlowResult.onFailure { e ->
            return Result.failure(e)
        }

        val purchase = launchPurchaseFlowResult.getOrThrow()
        NUIStoreLog.dd("In purchaseProduct, PurchasesUpdated(Vendor Purchase) successful.")

        // Each purchase is paired with the store info fetched above.
        return Result.success(NUIOneStorePurchase(purchase, storeInfo))
    }

    /**
     * Complete Purchase Processing.
     */
    override suspend fun consumePurchase(consumeToken: String): Result<Unit> {
        NUIStoreLog.dd("[consumePurchase] consumeToken:$consumeToken")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // Only an empty token is rejected; a whitespace-only token goes on to the lookup and fails
        // there as not owned.
        if (consumeToken.isEmpty()) {
            val consumePurchaseErrorLog = "In consumePurchase, consumeToken parameter is invalid."
            NUIStoreLog.e(message = consumePurchaseErrorLog, category = Store.VENDOR)
            return Result.failure(NUIStoreErrors.vendorParameterInvalidError(consumePurchaseErrorLog))
        }

        // The token is resolved against the currently owned purchases, because consume() takes a
        // purchase, not a token.
        val queryPurchasesResult = purchaseClientHelper!!.queryPurchases()

        // A failed query and a missing token both give item-not-owned. The query's exception is
        // attached when there is one and is null when the query succeeded without a match.
        val foundPurchase = queryPurchasesResult.getOrNull()
            ?.find { consumeToken == it.purchaseToken }
            ?: return Result.failure(NUIStoreErrors.vendorItemNotOwnedError("Failed queryPurchases()", queryPurchasesResult.exceptionOrNull()))

        val consumeResult = purchaseClientHelper!!.consume(foundPurchase)

        consumeResult.onFailure { e ->
            return Result.failure(e)
        }

        NUIStoreLog.dd("In consumePurchase, Finished consume.")

        return Result.success(Unit)
    }

    /**
     * Get current purchase processing items.
     */
    override suspend fun queryPurchases(): Result<List<NUIVendorPurchase>> {
        NUIStoreLog.dd("[queryPurchases]")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // Unlike the purchase query below, a store-info failure is reported as a failure.
        val getStoreInfoResult = purchaseClientHelper!!.getStoreInfo()
        val storeInfo = getStoreInfoResult.getOrNull()
            ?: return Result.failure(getStoreInfoResult.exceptionOrNull() ?: NUIStoreErrors.vendorUnhandledError("Unexpected one store information failure results."))

        val queryPurchasesResult = purchaseClientHelper!!.queryPurchases()
        // A failed purchase query is reported as success with an empty list, so callers cannot
        // tell it apart from having no purchases.
        val purchases = queryPurchasesResult.getOrNull() ?: return Result.success(emptyList())

        NUIStoreLog.dd("In queryPurchases, Query purchases was successful.")

        val result = mutableListOf<NUIVendorPurchase>()

        // Every purchase in the list shares the single storeInfo fetched above.
        purchases.forEach { purchase ->
            result.add(NUIOneStorePurchase(purchase, storeInfo))
        }

        return Result.success(result)
    }

    override suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct> {
        NUIStoreLog.dd("[checkPurchasableProduct] productId:$productId")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        if (productId.trim().isEmpty()) {
            val invalidProductIdErrorLog = "In checkPurchasableProduct, productId parameter is invalid. productId:$productId"
            NUIStoreLog.e(message = invalidProductIdErrorLog, category = Store.VENDOR)
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError(invalidProductIdErrorLog))
        }

        val queryProductDetailsResult = purchaseClientHelper!!.queryProductDetails(listOf(productId))

        queryProductDetailsResult.onFailure { e ->
            return Result.failure(e)
        }

        NUIStoreLog.dd("In checkPurchasableProduct, Finished queryProductDetails.")

        // Only a detail whose id equals the requested id counts. An empty or non-matching response
        // gives the unregistered-product error.
        val product = queryProductDetailsResult.getOrThrow().firstOrNull { productDetail ->
            productDetail.productId == productId
        } ?: return Result.failure(NUIStoreErrors.vendorUnregisteredProductError())

        return Result.success(NUIOneStoreProduct(product))
    }

    /**
     * Consumes all owned purchases when performing a test with a Vendor.
     */
    override suspend fun clearTransactions() {
        NUIStoreLog.dd("[TestSupport] call clearTransactions().")

        if (isNotReadyVendor) {
            NUIStoreLog.e(message = "[TestSupport] In clearTransactions, Failed clearTransactions. $notInitializedFailureReason", category = Store.VENDOR)
            return
        }

        val queryPurchasesResult = purchaseClientHelper!!.queryPurchases()
        // A failed query ends the call silently, with nothing logged.
        val purchases = queryPurchasesResult.getOrNull() ?: return

        NUIStoreLog.dd("[TestSupport] In clearTransactions, Consuming ${purchases.size} order.")

        // Consumes run one at a time in list order. A failed consume is neither logged nor stops
        // the loop, so later purchases are still attempted.
        purchases.forEach { purchase ->
            val consumeResult = purchaseClientHelper!!.consume(purchase)

            if (consumeResult.isSuccess) {
                NUIStoreLog.dd("[TestSupport] In clearTransactions, Consumed. purchase: $purchase")
            }
        }
    }

    /**
     * Simulate out-of-app purchases when performing a test in Vendor.
     */
    override suspend fun simulateOutOfAppPayment(
        activity: Activity,
        productId: String,
        isPromotion: Boolean
    ): Boolean {
        NUIStoreLog.dd("[TestSupport] call simulateOutOfAppPayment().")

        // The not-ready case only adds a log entry; both paths return false.
        if (isNotReadyVendor) {
            NUIStoreLog.e(message = "[TestSupport] In simulateOutOfAppPayment, Failed simulateOutOfAppPayment. $notInitializedFailureReason", category = Store.VENDOR)
            return false
        }

        // When ready, no payment is simulated and false is returned.
        return false
    }

    /**
     * Assigned only in initialize(). dispose() leaves the reference in place, so a non-null value
     * does not mean a live connection.
     */
    private var purchaseClientHelper: OneStorePurchaseClientHelper? = null
}
