/*
 * Adapts Google Play Billing to the store's vendor interfaces by handing each store call to one
 * GoogleStoreBillingClientHelper and turning its results into NUIStore errors and product or
 * purchase wrappers. initialize must run first: it builds the helper, registers a callback that
 * forwards purchases made outside the app to NUIStoreOutOfAppPurchasesProcessor, and starts the
 * connection. Until the helper reports ready, most calls fail with a single shared not-initialized
 * error. checkPurchasableProduct fills a small ProductDetails cache, and purchaseProduct only
 * accepts ids found there, so a check must come before each purchase. getPromotionType classifies
 * finished purchases, and the test-support calls consume every purchase or start a simulated
 * out-of-app payment.
 */
package com.callalin.platform.ui.store.vendor.google

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.LruCache
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.util.NXCrypto.NXCrypto
import com.callalin.core_ktx.core.extensions.toHexString
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIGoogleStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.NUIStoreOutOfAppPurchasesProcessor
import com.callalin.platform.ui.store.model.NUIMarketType
import com.callalin.platform.ui.store.vendor.common.NUIPromotionVendor
import com.callalin.platform.ui.store.vendor.common.NUIReviewVendor
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor
import com.callalin.platform.ui.store.vendor.common.NUITestSupportVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendorInvalidProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase
import com.callalin.platform.ui.store.vendor.common.PromotionType
import com.callalin.platform.ui.store.vendor.google.client.GoogleStoreBillingClientHelper
import com.callalin.platform.ui.store.vendor.google.review.GoogleStoreReviewManager

/**
 * One manager serves the base, subscription, promotion, review and test-support vendor roles, so
 * all of them share the same helper and cache.
 */
internal class NUIGoogleStoreVendorManager :
    NUIVendor,
    NUISubscriptionVendor,
    NUIPromotionVendor,
    NUIReviewVendor,
    NUITestSupportVendor {

    override val marketType: String = NUIMarketType.Google.rawValue
    override val name: String = "GoogleStore"

    /**
     * Null until initialize runs. Each later call reads it with !! only after isNotReadyVendor has
     * returned false, and a false value there needs a non-null helper.
     */
    private var billingClientHelper: GoogleStoreBillingClientHelper? = null

    /**
     * Holds at most 20 entries, keyed by the product id passed to checkPurchasableProduct. When a
     * 21st id is added, the least recently used entry is evicted, and purchaseProduct then rejects
     * that id until it is checked again.
     */
    private var purchasableProductDetailsCache: LruCache<String, ProductDetails> = LruCache(20)

    private val notInitializedFailureReason = "GoogleStoreBillingClientHelper is not ready. Try initialize()."

    /**
     * Built once when the manager is constructed and returned by every guarded method while the
     * vendor is not ready.
     */
    private val notInitializedError = NUIStoreErrors.vendorNotInitializedError(notInitializedFailureReason)

    companion object {
        // The purchase argument is not read by this helper or the other state helpers below. Each
        // of them only logs a line and builds the matching failure or success Result.
        private fun unhandledPurchaseResult(purchase: Purchase): Result<NUIVendorPurchase> {
            NUIStoreLog.v("In purchaseProduct, the purchase is in a unhandled state.")
            return Result.failure(
                NUIStoreErrors.vendorUnhandledError("the purchase is in a unhandled state.")
            )
        }

        // This branch is reported as an item-not-consumed error, so the caller sees an
        // already-owned item as one that still needs consuming.
        private fun alreadyOwnedPurchaseResult(purchase: Purchase): Result<NUIVendorPurchase> {
            NUIStoreLog.v("In purchaseProduct, the purchase is already owned.")
            return Result.failure(
                NUIStoreErrors.vendorItemNotConsumedError()
            )
        }

        private fun pendingPurchaseResult(purchase: Purchase): Result<NUIVendorPurchase> {
            NUIStoreLog.v("In purchaseProduct, the purchase is in a PENDING state.")
            return Result.failure(
                NUIStoreErrors.googleStoreError(NUIGoogleStoreErrorCodeConstants.PurchasePendingTransaction)
            )
        }

        private fun successfulPurchaseResult(productType: String, purchase: Purchase): Result<NUIVendorPurchase> {
            NUIStoreLog.dd("In purchaseProduct, PurchasesUpdated(Vendor Purchase) successful.")
            return Result.success(NUIGoogleStorePurchase(productType, purchase))
        }

        private fun unknownPurchaseFailure(): Result<NUIVendorPurchase> {
            NUIStoreLog.v("In purchaseProduct, Failed Purchases. unknown problem. can't request purchase flow.")
            return Result.failure(
                NUIStoreErrors.googleStoreError(
                    NUIGoogleStoreErrorCodeConstants.ItemUnavailable,
                    "unknown problem. can't request purchase flow."
                )
            )
        }

        private fun purchaseErrorResult(error: NUIStoreError): Result<NUIVendorPurchase> {
            return Result.failure(error)
        }

        // Exact, case-sensitive comparison, so "gold" does not match "Gold".
        private fun matchesProductId(productDetails: ProductDetails, productId: String): Boolean {
            return productId == productDetails.productId
        }
    }

    override suspend fun acknowledgePurchase(acknowledgeToken: String): Result<Unit> {
        NUIStoreLog.dd("[acknowledgePurchase] acknowledgeToken:${acknowledgeToken}")
        // Before the helper is ready, the call fails with the shared not-initialized error and
        // never reaches the billing client.
        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // Only a zero-length token is rejected here. A token made only of spaces passes on to the
        // helper.
        if (acknowledgeToken.isEmpty()) {
            NUIStoreLog.e(Store.VENDOR, "In acknowledgePurchase, consumeToken parameter is invalid.")
            return Result.failure(NUIStoreErrors.vendorParameterInvalidError("In acknowledgePurchase, consumeToken parameter is invalid."))
        }

        // The helper's success value is dropped and replaced with Unit, while its error is passed
        // through unchanged.
        return billingClientHelper!!.acknowledgePurchase(acknowledgeToken)
            .fold(
                onSuccess = {
                    NUIStoreLog.dd("In acknowledgePurchase, Finished acknowledge.")
                    Result.success(Unit)
                },
                onFailure = { error ->
                    Result.failure(error)
                }
            )
    }

    override suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct> {
        NUIStoreLog.dd("[checkPurchasableProduct] productId:${productId}")
        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // The trim makes a blank id such as "  " fail the same way as an empty one.
        if (productId.trim().isEmpty()) {
            val reason = "In checkPurchasableProduct, productId parameter is invalid. productId:".plus(productId)
            NUIStoreLog.e(Store.VENDOR, reason)
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError(reason))
        }

        val products = listOf(productId)
        // The return statements inside onSuccess return from checkPurchasableProduct itself,
        // because fold is inline. If no returned detail has exactly this id, the result is an
        // unregistered-product error.
        return billingClientHelper!!.queryProductDetails(products)
            .fold(
                onSuccess = { productDetails ->
                    NUIStoreLog.dd("In checkPurchasableProduct, Finished queryProductDetails.")
                    val product = productDetails.firstOrNull { productId == it.productId } ?: return Result.failure(
                        NUIStoreErrors.vendorUnregisteredProductError()
                    )

                    val result = if (product.productType == "subs") {
                        // The type string "subs" picks the subscription wrapper, and every other
                        // type gets the plain product wrapper.
                        NUIGoogleStoreSubscriptionProduct(product)
                    } else {
                        NUIGoogleStoreProduct(product)
                    }
                    purchasableProductDetailsCache.put(productId, product)
                    return Result.success(result)
                },
                onFailure = { error ->
                    Result.failure(error)
                }
            )
    }

    override suspend fun clearTransactions() {
        NUIStoreLog.dd("[TestSupport] call clearTransactions().")
        if (isNotReadyVendor) {
            NUIStoreLog.e(Store.VENDOR, "[TestSupport] In clearTransactions, Failed clearTransactions. $notInitializedFailureReason")
            return
        }
        // This call uses the helper's default query arguments. Each purchase is consumed one at a
        // time, only successes are logged, and a failed query does nothing.
        billingClientHelper!!.queryPurchases().fold(
            onSuccess = { purchases ->
                NUIStoreLog.dd("[TestSupport] In clearTransactions, Consuming ${purchases.size} order.")
                purchases.forEach { purchase ->
                    billingClientHelper!!.consume(purchase.purchaseToken)
                        .onSuccess { NUIStoreLog.dd("[TestSupport] In clearTransactions, Consumed. purchase:${purchase}") }
                }
            },
            onFailure = { }
        )
    }

    override suspend fun consumePurchase(
        consumeToken: String
    ): Result<Unit> {
        NUIStoreLog.dd("[consumePurchase] consumeToken:${consumeToken}")
        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // Unlike acknowledgePurchase, this check trims the token, so a blank token is rejected as
        // well.
        if (consumeToken.trim().isEmpty()) {
            NUIStoreLog.e(Store.VENDOR, "In consumePurchase, consumeToken parameter is invalid.")
            return Result.failure(NUIStoreErrors.vendorParameterInvalidError("In consumePurchase, consumeToken parameter is invalid."))
        }

        return billingClientHelper!!.consume(consumeToken)
            .fold(
                onSuccess = {
                    NUIStoreLog.dd("In consumePurchase, Finished consume.")
                    Result.success(Unit)
                },
                onFailure = {
                    Result.failure(it)
                }
            )
    }

    override fun dispose() {
        NUIStoreLog.dd("[dispose] NUIGoogleStoreVendorManager")
        // The helper is destroyed but stays referenced. initialize relies on this and reads its
        // connection state on the next call.
        billingClientHelper?.destroy()
    }

    /**
     * Gives an empty string when no helper exists yet, and otherwise whatever country code the
     * helper reports.
     */
    override val countryCode: String get() = billingClientHelper?.countryCode ?: ""

    override val internalInfo: String get() {
        // Map.toString gives text such as {vendorIAPVersion=8.3.0, vendorCountryCode=KR}.
        return mapOf(
            "vendorIAPVersion" to "8.3.0",
            "vendorCountryCode" to countryCode
        ).toString()
    }

    override fun getPromotionType(purchase: NUIVendorPurchase): PromotionType? {
        var googlePurchase: NUIGoogleStorePurchase? = null
        var orderId: String? = null
        var accountId: String? = null
        var profileId: String? = null
        // Any purchase that is not a NUIGoogleStorePurchase leaves orderId null, so the first
        // check below returns Promo for it.
        if (purchase is NUIGoogleStorePurchase) {
            googlePurchase = purchase
        }

        googlePurchase?.let {
            orderId = it.orderId
            accountId = it.getObfuscatedAccountId()
            profileId = it.getObfuscatedProfileId()
        }

        NUIStoreLog.dd("In isPromotionPurchase, parsed orderId:$orderId, accountId:$accountId")

        // The checks run in a fixed order, and the first one that matches decides the type. A
        // missing order id gives Promo. Otherwise a missing account id gives PlayPoint. Otherwise
        // an account id equal to the fixed hex constant gives SimulatePromo. Otherwise a missing
        // profile id gives Unknown.
        if (orderId.isNullOrEmpty()) {
            NUIStoreLog.i(Store.VENDOR, "In isPromotionPurchase, promotion purchase type!!!")
            return PromotionType.Promo
        }

        if (accountId.isNullOrEmpty()) {
            NUIStoreLog.i(Store.VENDOR, "In isPromotionPurchase, out of app(google play point) purchase type!!!")
            return PromotionType.PlayPoint
        }

        if ("0EC2AE2A79026AA7038BA8319B9AE9C5DDFAC1926378DF3A93BB04F139B06C63" == accountId) {
            NUIStoreLog.i(Store.VENDOR, "In isPromotionPurchase, simulate purchase type!!!")
            return PromotionType.SimulatePromo
        }

        if (profileId.isNullOrEmpty()) {
            NUIStoreLog.i(Store.VENDOR, "In isPromotionPurchase, unknown purchase type!!! profileId:$profileId")
            return PromotionType.Unknown
        }

        // A null result means the purchase has an order id, an account id different from the
        // constant and a profile id, so it is an ordinary in-app purchase.
        return null
    }

    override suspend fun initialize(
        context: Context
    ): Result<Unit> {
        // Calling this again on a ready vendor does nothing, so repeated calls don't open a second
        // connection.
        if (isReadyVendor) {
            return Result.success(Unit)
        }

        // Connection states: 0 = disconnected, 1 = connecting, 3 = closed
        val connectionState = billingClientHelper?.connectionState
        // While a connection is still being set up, the call fails without touching the helper. A
        // disconnected or closed helper is destroyed before it is replaced. Any other value,
        // including null when no helper exists, goes straight to building a new helper.
        when (connectionState) {
            1 -> {
                NUIStoreLog.dd("In initialize, Failed to BillingClient setup Connecting.")
                return Result.failure(NUIStoreErrors.vendorAnotherInProgressError())
            }
            0, 3 -> {
                NUIStoreLog.dd("In initialize, Failed to BillingClient setup Close or Disconnected(.${connectionState})")
                dispose()
            }
        }

        NUIStoreLog.dd("google-store iap sdk version: [8.3.0]")

        NUIStoreLog.dd("[initialize] Process initialize, context:${context}")

        // The callback must be set before startServiceConnection, so purchases reported right
        // after the connection opens still reach NUIStoreOutOfAppPurchasesProcessor. The purchase
        // list itself is not passed on.
        billingClientHelper = GoogleStoreBillingClientHelper().apply {
            setOutOfAppPurchasesCallback(object : GoogleStoreBillingClientHelper.OutOfAppPurchasesCallback {
                override fun onPurchaseUpdated(purchases: List<Purchase>) {
                    NUIStoreLog.dd("In OutOfAppPurchaseCallback, Query outside app purchases were successful.")
                    NUIStoreOutOfAppPurchasesProcessor.onUpdated()
                }
            })
        }

        // The Result of initialize is the result of the connection attempt, so a failed setup
        // leaves the vendor not ready.
        return billingClientHelper!!.startServiceConnection(context)
    }

    override val isNotReadyVendor: Boolean get() = isReadyVendor.not()

    /**
     * Reads false when no helper exists, so every guarded method fails before initialize has run.
     */
    override val isReadyVendor: Boolean get() = billingClientHelper?.isReady() ?: false

    override fun openPaymentMethodsManagement(activity: Activity) {
        val url = "https://play.google.com/store/paymentmethods"
        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            activity.startActivity(this)
        }
    }

    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        // A null or empty id opens the general subscriptions page. For example, "gold" gives
        // ...subscriptions?sku=gold&package= followed by NUIStore.packageName.
        val url = if (productId.isNullOrEmpty()) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            String.format(
                "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                productId,
                NUIStore.packageName
            )
        }

        Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
            activity.startActivity(this)
        }
    }

    @Suppress("UNUSED_PARAMETER")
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

        if (productId.trim().isEmpty()) {
            val reason = "In purchaseProduct, productId parameter is invalid. productId:".plus(productId)
            NUIStoreLog.e(Store.VENDOR, reason)
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError(reason))
        }

        // Only checkPurchasableProduct adds entries here. Ids that came only from requestProducts
        // are missing, so the purchase fails as not available until that id is checked.
        val productDetails = purchasableProductDetailsCache.get(productId)
        if (productDetails == null) {
            NUIStoreLog.e(Store.VENDOR, "In purchaseProduct, ProductDetails is invalid.")
            return Result.failure(NUIStoreErrors.vendorNotAvailableToPurchaseError())
        }

        // The type is read before the purchase flow starts because the success wrapper needs it,
        // for example "subs" or "inapp".
        val productType = productDetails.productType

        // encryptedUserId and payload are passed to the billing flow in that order. The six fold
        // branches are success, pending, already owned, unhandled state, unknown failure and an
        // explicit store error, and each maps to the companion helper of the same meaning.
        return billingClientHelper!!.initiatePurchaseFlow(
            activity,
            productDetails,
            encryptedUserId,
            payload,
        ).fold(
            { purchase -> Companion.successfulPurchaseResult(productType, purchase) },
            { purchase -> Companion.pendingPurchaseResult(purchase) },
            { purchase -> Companion.alreadyOwnedPurchaseResult(purchase) },
            { purchase -> Companion.unhandledPurchaseResult(purchase) },
            { Companion.unknownPurchaseFailure() },
            { error -> Companion.purchaseErrorResult(error) }
        )
    }

    override suspend fun queryPurchases(): Result<List<NUIVendorPurchase>> {
        NUIStoreLog.dd("[queryPurchases]")
        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // Only in-app purchases are queried here. A failed query is returned as a success with an
        // empty list, so the caller receives no purchases instead of an error.
        return billingClientHelper!!.queryPurchases("inapp", true)
            .fold(
                onSuccess = { purchases ->
                    NUIStoreLog.dd("In queryPurchases, Query purchases was successful.")

                    Result.success(purchases.map { NUIGoogleStorePurchase("inapp", it) })
                },
                onFailure = {
                    Result.success(emptyList())
                }
            )
    }

    override suspend fun querySubscriptions(): Result<List<NUIVendorPurchase>> {
        NUIStoreLog.dd("[querySubscriptionPurchase]")
        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // Subscriptions that are already acknowledged are filtered out, so only ones that still
        // need acknowledging are returned, each wrapped with the "subs" type.
        return billingClientHelper!!.queryPurchases("subs", true)
            .fold(
                onSuccess = { subscriptions ->
                    NUIStoreLog.dd("In querySubscriptionPurchase, Query subscription purchases was successful.")

                    Result.success(subscriptions.filter { !it.isAcknowledged }
                        .map { NUIGoogleStorePurchase("subs", it) })
                },
                onFailure = {
                    Result.success(emptyList())
                }
            )
    }

    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>> {
        NUIStoreLog.dd("[requestProducts] productIds:$productIds")
        if (isNotReadyVendor) {
            return Result.failure(notInitializedError)
        }

        // An empty list is rejected here and never reaches the billing client.
        if (productIds.isEmpty()) {
            return Result.failure(NUIStoreErrors.vendorEmptyProductIdentifiersError("productIds is empty."))
        }

        return billingClientHelper!!.queryProductDetails(productIds)
            .fold(
                onSuccess = { productList ->
                    NUIStoreLog.dd("In requestProductDetails, Finished queryProductDetailsAsync(count:" +
                            "${productIds.size})." +
                            " ProductDetails result list count:${productList.size}")

                    val remainProductIds = mutableListOf(*productIds.toTypedArray())
                    val list = mutableListOf<NUIVendorProduct>()
                    productList.forEach { details ->
                        remainProductIds.removeAll { matchesProductId(details, it) }
                        val product = if (details.productType == "subs") {
                            NUIGoogleStoreSubscriptionProduct(details)
                        } else {
                            NUIGoogleStoreProduct(details)
                        }
                        list.add(product)
                    }

                    Result.success(remainProductIds.map { NUIVendorInvalidProduct(it) } + list)
                },
                onFailure = { error ->
                    Result.failure(error)
                }
            )
    }

    override fun requestStoreReview(activity: Activity) {
        GoogleStoreReviewManager.requestStoreReview(activity)
    }

    override suspend fun simulateOutOfAppPayment(
        activity: Activity,
        productId: String,
        isPromotion: Boolean
    ): Boolean {
        NUIStoreLog.dd("[TestSupport] call simulateOutOfAppPayment().")
        if (isNotReadyVendor) {
            NUIStoreLog.e(Store.VENDOR, "[TestSupport] In simulateOutOfAppPayment, Failed simulateOutOfAppPayment. $notInitializedFailureReason")
            return false
        }

        NUIStoreLog.dd("[TestSupport] In simulateOutOfAppPayment, productId:$productId" +
                " isPromotion:$isPromotion activity:$activity")

        val productList = listOf(productId)
        // fold is inline, so the return in onFailure exits simulateOutOfAppPayment with false. The
        // elvis also returns false when the query succeeds but no detail has this exact id.
        val productDetails = billingClientHelper!!.queryProductDetails(productList).fold(
            onSuccess = { details ->
                details.firstOrNull { productId == it.productId }
            },
            onFailure = {
                NUIStoreLog.dd("[TestSupport] In simulateOutOfAppPayment, Failed queryProductDetails.")
                return false
            }
        ) ?: return false

        NUIStoreLog.dd("[TestSupport] In simulateOutOfAppPayment, Purchasing.")

        // For a promotion, the hex of an NXCrypto encryption of a fixed marker string goes in the
        // account-id slot, where purchaseProduct passes encryptedUserId. Otherwise null is passed,
        // and the payload is always null.
        val purchaseResult = billingClientHelper!!.initiatePurchaseFlow(
            activity,
            productDetails,
            if (isPromotion) NXCrypto().encrypt(
                "store.billing.simulate.promo".toByteArray(),
                NXToyCryptoType.COMMON,
                0L
            ).toHexString() else null,
            null,
        )
        // Only a success counts. Pending, already-owned and error outcomes all return false, and
        // the purchase is only logged.
        if (purchaseResult.isSuccess) {
            val purchase = purchaseResult.getOrNull()
            NUIStoreLog.dd("[TestSupport] In simulateOutOfAppPayment, PurchasesUpdated(Vendor Purchase) successful. purchase:$purchase")
            return true
        }
        return false
    }
}
