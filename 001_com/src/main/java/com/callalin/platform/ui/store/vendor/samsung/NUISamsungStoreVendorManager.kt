/*
 * Adapts a Samsung store in-app purchase helper to the app's common vendor interface and its
 * test-support interface. One nullable helper holds the store connection, and `initialize()`
 * creates it and starts that connection. Readiness is read from the helper on every call, and each
 * store operation first checks it, returning the shared not-initialized error when it fails. Each
 * operation then validates its input, makes one helper call that yields a Result, and folds it
 * into vendor product, purchase or owned-purchase objects. The test-support methods reuse the same
 * query and consume calls to clear owned items.
 */
package com.callalin.platform.ui.store.vendor.samsung

import android.app.Activity
import android.content.Context
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.model.NUIMarketType
import com.callalin.platform.ui.store.vendor.common.NUITestSupportVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendorInvalidProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.samsung.client.SamsungStoreIAPHelper
import com.samsung.android.sdk.iap.lib.constants.HelperConstants

class NUISamsungStoreVendorManager :
    NUIVendor,
    NUITestSupportVendor {
    override val name = "Samsung(Galaxy)Store"

    override val marketType: String
        get() = NUIMarketType.Samsung.rawValue

    private val notInitializedFailureReason = "SamsungStoreIAPHelper is not ready. Try initialize()."
    /**
     * Built once per instance from the reason text above, so every not-ready failure in the
     * methods below returns this same error object.
     */
    private val notInitializedError: NUIStoreError = NUIStoreErrors.vendorNotInitializedError(notInitializedFailureReason)

    /**
     * Null until `initialize()` runs; the readiness checks and the non-null assertions in the
     * later methods depend on it having been set.
     */
    private var iapClientHelper: SamsungStoreIAPHelper? = null

    override val countryCode: String
        get() = ""

    override val internalInfo
        get() =
            mapOf("vendorIAPVersion" to HelperConstants.HELPER_VERSION)
                .toString()

    /**
     * Asked of the helper on each read rather than cached, so a helper that exists but reports not
     * ready still counts as not ready.
     */
    override val isReadyVendor: Boolean
        get() = iapClientHelper?.isReady() ?: false

    override val isNotReadyVendor: Boolean
        get() = !isReadyVendor

    /**
     * Returns success at once when already ready; otherwise it replaces the helper with a fresh
     * instance and returns whatever that helper's connection attempt yields. A helper that exists
     * but is not ready is therefore discarded and recreated.
     */
    override suspend fun initialize(context: Context): Result<Unit> {
        if (isReadyVendor) {
            return Result.success(Unit)
        }
        NUIStoreLog.dd("samsung-store iap sdk version: [" + HelperConstants.HELPER_VERSION + "]")
        NUIStoreLog.dd("[initialize] Process initialize, context:$context")
        iapClientHelper = SamsungStoreIAPHelper()
        return iapClientHelper!!.startServiceConnection(context)
    }

    override fun dispose() {
        NUIStoreLog.dd("[dispose] NUISamsungStoreVendorManager")
        // Destroys the helper if one exists but keeps the reference, so readiness afterwards
        // depends on what the destroyed helper reports.
        iapClientHelper?.destroy() ?: return
    }

    /**
     * Refuses when not ready or when the list is empty, then asks for the details of all ids in a
     * single call with the ids joined by commas.
     */
    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>> {
        NUIStoreLog.dd("[requestProducts] productIds:$productIds")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        if (productIds.isEmpty()) {
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productIds is empty."))
        }

        return iapClientHelper!!
            .getProductsDetailsAsync(productIds.joinToString(","))
            .fold(
                onSuccess = { productDetails ->
                    NUIStoreLog.dd("In requestProducts, Finished getProductsDetails(count:" + productIds.size + "). ProductDetails result list count:" + productDetails.size)

                    val invalidProductIds = productIds.toMutableList()
                    val productResults: List<NUIVendorProduct> = productDetails.map { product ->
                        invalidProductIds.removeAll { productId ->
                            productId == product.itemId
                        }
                        NUISamsungStoreProduct(product)
                    }

                    // Invalid products come first, followed by the found products
                    return Result.success(invalidProductIds.map { NUIVendorInvalidProduct(it) } + productResults)
                },
                onFailure = {
                    return Result.failure(it)
                },
            )
    }

    /**
     * Rejects blank or whitespace-only ids and queries the single id. It succeeds only when a
     * returned detail's itemId matches the id exactly; otherwise it returns the
     * unregistered-product error.
     */
    override suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct> {
        NUIStoreLog.dd("[checkPurchasableProduct] productId:$productId")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        if (productId.trim().isEmpty()) {
            val errorReason = "In checkPurchasableProduct, productId parameter is invalid. productId:$productId"
            NUIStoreLog.e(Store.VENDOR, errorReason)
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError(errorReason))
        }

        return iapClientHelper!!.getProductsDetailsAsync(productId).fold(
            onSuccess = { productDetails ->
                NUIStoreLog.dd("In checkPurchasableProduct, Finished queryProductDetails.")
                productDetails.firstOrNull { it.itemId == productId }?.let {
                    return Result.success(NUISamsungStoreProduct(it))
                } ?: return Result.failure(NUIStoreErrors.vendorUnregisteredProductError())
            },
            onFailure = {
                return Result.failure(it)
            },
        )
    }

    override suspend fun purchaseProduct(
        activity: Activity,
        productId: String,
        quantity: Int,
        payload: String,
        encryptedUserId: String,
    ): Result<NUIVendorPurchase> {
        // `quantity` is only logged here; the helper is never given it.
        NUIStoreLog.dd("[purchaseProduct] productId:$productId quantity:$quantity payload:$payload activity:$activity")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        if (productId.trim().isEmpty()) {
            val errorReason = "In purchaseProduct, productId parameter is invalid. productId:$productId"
            NUIStoreLog.e(Store.VENDOR, errorReason)
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError(errorReason))
        }

        // The arguments are passed as product id, encryptedUserId, payload, which is not this
        // method's parameter order, so keep them aligned if either signature changes.
        return iapClientHelper!!.startPaymentFlow(
            productId,
            encryptedUserId,
            payload,
        ).fold(
            onSuccess = {
                NUIStoreLog.dd("In purchaseProduct, onPayment(Vendor Purchase) successful.")
                return Result.success(
                    NUISamsungStorePurchase(
                        it,
                    ),
                )
            },
            onFailure = {
                return Result.failure(it)
            },
        )
    }

    override suspend fun queryPurchases(): Result<List<NUIVendorPurchase>> {
        NUIStoreLog.dd("[queryPurchases]")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // On success the owned items are wrapped and returned from inside the lambda, so only a
        // failure goes on to the run block below.
        return iapClientHelper!!.queryPurchases().fold(
            onSuccess = {
                NUIStoreLog.dd("In queryPurchases, Query purchases was successful.")
                return Result.success(it.map { purchase ->
                    NUISamsungStoreOwnedPurchase(purchase)
                })
            },
            onFailure = {
                // A failed query falls through to an empty list
            },
        ).run {
            return Result.success(emptyList())
        }
    }

    override suspend fun consumePurchase(consumeToken: String): Result<Unit> {
        NUIStoreLog.dd("[consumePurchase] consumeToken:$consumeToken")

        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // Unlike product ids, the token is only checked for emptiness, so a token made only of
        // whitespace is passed on to the helper.
        if (consumeToken.isEmpty()) {
            NUIStoreLog.e(Store.VENDOR, "In consumePurchase, consumeToken parameter is invalid.")
            return Result.failure(NUIStoreErrors.vendorParameterInvalidError("In consumePurchase, consumeToken parameter is invalid."))
        }

        return iapClientHelper!!.consume(consumeToken).fold(
            onSuccess = {
                NUIStoreLog.dd("In consumePurchase, Finished consume.")
                return Result.success(Unit)
            },
            onFailure = {
                return Result.failure(it)
            },
        )
    }

    /**
     * When ready, queries the owned purchases and consumes each one by purchaseId, one after
     * another. A failed query does nothing, and a failed consume is skipped so the loop goes on to
     * the next purchase.
     */
    override suspend fun clearTransactions() {
        NUIStoreLog.dd("[TestSupport] call clearTransactions().")

        if (isNotReadyVendor) {
            NUIStoreLog.e(Store.VENDOR, "[TestSupport] In clearTransactions, Failed clearTransactions. $notInitializedFailureReason")
            return
        }

        iapClientHelper!!.queryPurchases().getOrNull()?.let { purchases ->
            NUIStoreLog.dd("[TestSupport] In clearTransactions, Consuming ${purchases.size} order.")

            purchases.forEach { purchase ->
                iapClientHelper!!.consume(purchase.purchaseId).onSuccess {
                    NUIStoreLog.dd("[TestSupport] In clearTransactions, Consumed. purchase: $purchase")
                }
            }
        } ?: return
    }

    override suspend fun simulateOutOfAppPayment(
        activity: Activity,
        productId: String,
        isPromotion: Boolean,
    ): Boolean {
        NUIStoreLog.dd("[TestSupport] call simulateOutOfAppPayment().")

        if (isNotReadyVendor) {
            NUIStoreLog.e(Store.VENDOR, "[TestSupport] In simulateOutOfAppPayment, Failed simulateOutOfAppPayment. $notInitializedFailureReason")
            return false
        }

        // Even when ready, nothing is simulated and false is returned, so false comes back in both
        // cases.
        return false
    }
}
