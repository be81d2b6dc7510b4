/*
 * Bridges the callback-based Google Play BillingClient into suspend functions returning Result
 * values, for connecting, querying products and purchases, launching a purchase, acknowledging and
 * consuming. startServiceConnection must run first: it builds the client with this object as
 * purchase listener, and the other public calls check isReady before using it. A purchase is a
 * two-step exchange. initiatePurchaseFlow stores its continuation together with the requested
 * product and profile ids. onPurchasesUpdated then routes the result through updatePurchases or
 * handlePurchasesError into invokePurchaseUpdated, which resumes that continuation once and clears
 * the shared state. Purchases that don't match the pending request go to the
 * OutOfAppPurchasesCallback instead, and most calls refresh billingConfig, the source of
 * countryCode.
 */
package com.callalin.platform.ui.store.vendor.google.client

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingConfig
import com.android.billingclient.api.BillingConfigResponseListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIGoogleStoreErrorCodeConstants
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import java.util.LinkedList
import java.util.Queue
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Queries for products available to the user to purchase.
 *
 * This is a suspending function that wraps [BillingClient.queryProductDetailsAsync].
 *
 * The result of the product query is returned in a [QueryProductDetailsResultWrapper] object.
 *
 * @param params A [QueryProductDetailsParams] object describing the query.
 * @return A [QueryProductDetailsResultWrapper] containing the result of the query.
 */
internal suspend fun BillingClient.queryProductDetailsAsyncCompat(params: QueryProductDetailsParams) =
    suspendCancellableCoroutine<QueryProductDetailsResultWrapper> {
        // Suspends until the listener fires, then resumes with the billing result and both product
        // lists packed into one wrapper.
        queryProductDetailsAsync(
            params,
            object : ProductDetailsResponseListener {
                override fun onProductDetailsResponse(
                    billingResult: BillingResult,
                    result: QueryProductDetailsResult
                ) {
                    val productDetailsList = result.productDetailsList
                    val unfetchedProductList = result.unfetchedProductList
                    it.safeResume(
                        QueryProductDetailsResultWrapper(
                            billingResult = billingResult,
                            productDetailsList = productDetailsList,
                            unfetchedProductList = unfetchedProductList
                        )
                    )
                }
            }
        )
    }

class GoogleStoreBillingClientHelper : PurchasesUpdatedListener {
    private lateinit var billingClient: BillingClient
    /**
     * A single error instance, returned by every call made while the client is not ready.
     */
    private val notInitializedError: NUIStoreError = NUIStoreErrors.vendorNotInitializedError("BillingClient is not ready. Try startServiceConnection().")
    private var billingConfig: BillingConfig? = null
    /**
     * Non-null only while a purchase started by initiatePurchaseFlow is waiting for its result.
     * invokePurchaseUpdated clears it, and while it is null every OK purchase update counts as
     * out-of-app.
     */
    private var purchaseResponseContinuation: CancellableContinuation<GoogleStorePurchaseResult>? = null
    /**
     * Set by each initiatePurchaseFlow from the product type. When it is true,
     * handlePurchasesError skips the ownership recheck.
     */
    private var isSubscriptionPurchases: Boolean = false
    private var outOfAppPurchasesCallback: OutOfAppPurchasesCallback? = null
    /**
     * Both of these are compared with the incoming purchase in isOutOfAppPurchases, and both are
     * reset to null when the pending purchase is resumed.
     */
    private var requestStampId: String? = null
    private var requestProductId: String? = null

    init {
        NUIStoreLog.dd("Create Google Billing Helper.")
    }

    /**
     * Always resumes with Unit: a non-OK result or a null config leaves the previous billingConfig
     * in place, so callers never fail here. billingClient must already be assigned, since reading
     * an unassigned lateinit property throws.
     */
    suspend fun updateBillingConfig(): Unit = suspendCancellableCoroutine { continuation ->
        val billingConfigListener = object : BillingConfigResponseListener {
            override fun onBillingConfigResponse(billingResult: BillingResult, billingConfig: BillingConfig?) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && billingConfig != null) {
                    this@GoogleStoreBillingClientHelper.billingConfig = billingConfig
                }
                continuation.resume(Unit)
            }
        }
        // When the request cannot be scheduled, the listener gets the client's error result instead.
        billingClient.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build(), billingConfigListener)
    }

    suspend fun startServiceConnection(context: Context): Result<Unit> {
        NUIStoreLog.dd("Creating Billing Client.")

        // Each call builds a new client and registers this object as its PurchasesUpdatedListener,
        // which is how purchase results reach onPurchasesUpdated. Pending purchases are enabled
        // for one-time products.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()

        return suspendCancellableCoroutine { continuation ->
            billingClient.startConnection(object : BillingClientStateListener {
                // Only logs. A later disconnect shows up through isReady, which checks the
                // connection state before each call.
                override fun onBillingServiceDisconnected() {
                    NUIStoreLog.dd("Service disconnected.")
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        NUIStoreLog.dd("Setup successful.")
                        // The caller is resumed first. The config fetch then runs in its own IO
                        // scope, so startServiceConnection doesn't wait for countryCode to be
                        // filled.
                        continuation.safeResume(Result.success(Unit))

                        CoroutineScope(Dispatchers.IO).launch {
                            updateBillingConfig()
                        }
                    } else {
                        NUIStoreLog.dd("Setup finished. billingResult: $billingResult")
                        continuation.safeResume(
                            Result.failure(
                                GoogleStoreErrorConverter.convertCode(billingResult)
                            )
                        )
                        // After a failed setup the connection is ended, and any pending purchase
                        // is failed through destroy.
                        destroy()
                    }
                }
            })
        }
    }

    /**
     * Product types come from getSupportedProductType: INAPP, then SUBS if subscriptions are
     * supported. Every id is queried once per type. For example, ids [a, b] with both types make
     * two requests, each naming a and b, and the results are joined with in-app first.
     */
    suspend fun queryProductDetails(productIds: List<String>): Result<List<ProductDetails>> {
        val requestProductTypes = getSupportedProductType()

        val fetchedProductDetails = mutableListOf<ProductDetails>()
        return queryProductDetails(requestProductTypes, productIds, fetchedProductDetails)
    }

    private suspend fun queryProductDetails(
        requestProductTypes: Queue<String>,
        productIds: List<String>,
        fetchedProductDetails: MutableList<ProductDetails>
    ): Result<List<ProductDetails>> {
        // Readiness is checked on each recursive step, so a disconnect between types fails the
        // whole query.
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }
        // The config is refreshed once per product type, so two types make two config requests.
        updateBillingConfig()

        if (requestProductTypes.isEmpty()) {
            return Result.success(fetchedProductDetails)
        }
        // The poll fallback only guards against null; the isEmpty check above already ends the
        // recursion.
        val requestProductType = requestProductTypes.poll() ?: return Result.success(fetchedProductDetails)

        val productList = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(requestProductType)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetailsAsyncCompat(params)
        }

        val billingResult = productDetailsResult.billingResult
        val productDetailsList = productDetailsResult.productDetailsList
        val unfetchedProductList = productDetailsResult.unfetchedProductList

        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "ProductDetailsResponse($requestProductType) - Got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            // The first failing type ends the query, and details already gathered from earlier
            // types are not returned.
            return Result.failure(GoogleStoreErrorConverter.convertCode(billingResult))
        }
        NUIStoreLog.dd("Response from Query ProductDetails($requestProductType). productDetailsList: $productDetailsList")
        NUIStoreLog.dd("Response from Query ProductDetails($requestProductType). unfetchedProductList: $unfetchedProductList")

        // unfetchedProductList is only logged, so ids the store didn't return are simply missing
        // from the result.
        fetchedProductDetails.addAll(productDetailsList)
        return queryProductDetails(requestProductTypes, productIds, fetchedProductDetails)
    }

    /**
     * Queries every supported type with filterGranted set to true, so only PURCHASED purchases are
     * returned.
     */
    suspend fun queryPurchases(): Result<List<Purchase>> {
        val purchasesResult = mutableListOf<Purchase>()
        val productTypes = getSupportedProductType()
        return queryPurchases(productTypes, purchasesResult)
    }

    /**
     * With filterGranted true, only PURCHASED purchases are kept. handlePurchasesError passes
     * false so that pending purchases are included too.
     */
    suspend fun queryPurchases(productType: String, filterGranted: Boolean): Result<List<Purchase>> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }
        updateBillingConfig()

        val queryPurchaseParams = QueryPurchasesParams.newBuilder().setProductType(productType).build()

        val purchasesResult = withContext(Dispatchers.IO) {
            // A CompletableDeferred turns the callback into a value that is awaited on the IO
            // dispatcher.
            val deferred = CompletableDeferred<Pair<BillingResult, List<Purchase>>>()
            billingClient.queryPurchasesAsync(queryPurchaseParams) { billingResult, purchases ->
                deferred.complete(Pair(billingResult, purchases))
            }
            deferred.await()
        }

        NUIStoreLog.dd("Response from Query Purchases form ProductType($productType)")

        val billingResult = purchasesResult.first

        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "Querying purchases($productType) got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            return Result.failure(GoogleStoreErrorConverter.convertCode(billingResult))
        }
        NUIStoreLog.dd("Querying purchases successful.")

        val purchaseList = purchasesResult.second
        if (filterGranted) {
            return Result.success(filterGrantEntitlementOnPurchases(purchaseList))
        } else {
            return Result.success(purchaseList)
        }
    }

    private suspend fun queryPurchases(requestProductTypes: Queue<String>, purchasesResult: MutableList<Purchase>): Result<List<Purchase>> {
        if (requestProductTypes.isEmpty()) {
            return Result.success(purchasesResult)
        }

        val requestProductType = requestProductTypes.poll() ?: return Result.success(purchasesResult)
        // A failure for any type aborts the loop and discards purchases collected from earlier
        // types.
        val purchases = queryPurchases(requestProductType, true).getOrElse {
            NUIStoreLog.dd("Failed response from Query Purchases($requestProductType)")
            return Result.failure(it)
        }
        NUIStoreLog.dd("Success response from Query Purchases($requestProductType). purchases: $purchases")
        if (purchases.isNotEmpty()) {
            purchasesResult.addAll(purchases)
        }

        return queryPurchases(requestProductTypes, purchasesResult)
    }

    internal suspend fun initiatePurchaseFlow(
        activity: Activity,
        productDetails: ProductDetails,
        obfuscatedAccountId: String?,
        obfuscatedProfileId: String?
    ): GoogleStorePurchaseResult {
        // The ready check comes before any shared state is written, so a not-ready call leaves an
        // in-flight purchase's state untouched.
        if (!isReady()) {
            return GoogleStorePurchaseResult.Failure(notInitializedError)
        }
        updateBillingConfig()

        NUIStoreLog.dd("Launching in-app purchase flow.")

        val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        productParamsBuilder.setProductDetails(productDetails)
        // Set only for products that have a one-time offer.
        productDetails.oneTimePurchaseOfferDetails?.offerToken?.let {
            productParamsBuilder.setOfferToken(it)
        }
        // The comparison also records in isSubscriptionPurchases whether this flow is for a "subs"
        // product; handlePurchasesError reads it later.
        if ("subs".equals(productDetails.productType).also { isSubscriptionPurchases = it }) {
            val subOfferDetails = productDetails.subscriptionOfferDetails
            if (subOfferDetails.isNullOrEmpty()) {
                NUIStoreLog.e(Store.VENDOR, "unknown problem. can't request purchase flow.")
                return GoogleStorePurchaseResult.NotAvailableSubscriptionOffer
            }
            // Always takes the first subscription offer. Its token overwrites any offer token set
            // from the one-time offer just above.
            productParamsBuilder.setOfferToken(subOfferDetails[0].offerToken)
        }
        val productDetailsParams = productParamsBuilder.build()

        val flowParamsBuilder = BillingFlowParams.newBuilder()
        flowParamsBuilder.setProductDetailsParamsList(listOf(productDetailsParams))
        flowParamsBuilder.setIsOfferPersonalized(true)
        if (!obfuscatedAccountId.isNullOrEmpty()) {
            flowParamsBuilder.setObfuscatedAccountId(obfuscatedAccountId)
        }
        if (!obfuscatedProfileId.isNullOrEmpty()) {
            flowParamsBuilder.setObfuscatedProfileId(obfuscatedProfileId)
            // The stamp is stored only when a profile id is given; otherwise requestStampId is
            // left unchanged.
            requestStampId = obfuscatedProfileId
        }
        requestProductId = productDetails.productId

        // The continuation is stored before the flow is launched, so a callback that arrives at
        // once can find it. The caller stays suspended until invokePurchaseUpdated resumes it from
        // onPurchasesUpdated or destroy.
        return suspendCancellableCoroutine { continuation ->
            purchaseResponseContinuation = continuation
            val billingFlowParams = flowParamsBuilder.build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    /**
     * DISCONNECTED before startServiceConnection.
     */
    val connectionState: Int
        get() {
            // Guards the lateinit field, so the state can be read before startServiceConnection
            // has run.
            if (!::billingClient.isInitialized) {
                return BillingClient.ConnectionState.DISCONNECTED
            }
            return billingClient.connectionState
        }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // The config refresh runs in its own IO scope and does not hold up result handling.
        CoroutineScope(Dispatchers.IO).launch {
            updateBillingConfig()
        }

        val responseCode = billingResult.responseCode
        // All three branches hand off to updatePurchases and differ only in logging; the response
        // code is examined again there.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                updatePurchases(billingResult, purchases)
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                NUIStoreLog.v("onPurchasesUpdated() - User canceled the purchase.")
                updatePurchases(billingResult, purchases)
            }
            else -> {
                NUIStoreLog.i(
                    Store.VENDOR, "onPurchasesUpdated() - Got an error.",
                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
                )
                updatePurchases(billingResult, purchases)
            }
        }
    }

    private fun updatePurchases(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // isOutOfAppPurchases returns true for a null or empty list, so the code below
                // only runs with at least one purchase.
                if (isOutOfAppPurchases(purchases, purchaseResponseContinuation)) {
                    NUIStoreLog.d(
                        Store.VENDOR, "onPurchasesUpdated() - Out Of App Purchases."
                    )
                    // The callback receives only PURCHASED purchases. The pending continuation, if
                    // there is one, is left untouched and keeps waiting.
                    outOfAppPurchasesCallback?.onPurchaseUpdated(filterGrantEntitlementOnPurchases(purchases ?: emptyList()))
                    return
                }
                purchases?.takeIf { it.isNotEmpty() }?.let { list ->
                    NUIStoreLog.dd("purchases item size:" + list.size)

                    // Only the first purchase decides the result; any others in the list only add
                    // to the logged size.
                    val purchase = list.first()
                    val purchaseHandler = when (purchase.purchaseState) {
                        Purchase.PurchaseState.PURCHASED -> {
                            NUIStoreLog.v("onPurchasesUpdated() - Successful purchase.")
                            GoogleStorePurchaseResult.Success(purchase)
                        }
                        Purchase.PurchaseState.PENDING -> {
                            NUIStoreLog.v("onPurchasesUpdated() - the purchase is in a PENDING state.")
                            GoogleStorePurchaseResult.Pending(purchase)
                        }
                        else -> {
                            NUIStoreLog.i(
                                Store.VENDOR,
                                "onPurchasesUpdated() - the purchase is in a unhandled state. state:${purchase.purchaseState}"
                            )
                            GoogleStorePurchaseResult.Unhandled(purchase)
                        }
                    }
                    invokePurchaseUpdated(purchaseHandler)
                }
            }
            else -> {
                // Every non-OK code ends up here, including a user cancel.
                handlePurchasesError(billingResult)
            }
        }
    }

    private fun handlePurchasesError(originalBillingResult: BillingResult) {
        val responseCode = originalBillingResult.responseCode
        // For a non-subscription flow, any error other than a user cancel leads to an unfiltered
        // re-query of INAPP purchases, to see whether the requested product is owned or pending.
        // Subscription flows and user cancels fail at once with the converted code.
        if (!isSubscriptionPurchases && responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            CoroutineScope(Dispatchers.IO).launch {
                val queryPurchasesResult = queryPurchases(BillingClient.ProductType.INAPP, false)
                queryPurchasesResult.onSuccess { purchaseList ->
                    val purchaseMatchingWithRequestedProductId = purchaseList.firstOrNull {
                        // Matches the first product id of each purchase against the requested
                        // product id.
                        requestProductId == it.products[0]
                    }
                    // Example: if the requested product appears here in the PURCHASED state, the
                    // caller gets AlreadyOwned instead of the error. A PENDING match gives
                    // Pending, and no match gives the original error.
                    if (purchaseMatchingWithRequestedProductId == null) {
                        invokePurchaseUpdated(
                            GoogleStorePurchaseResult.Failure(
                                GoogleStoreErrorConverter.convertCode(originalBillingResult)
                            )
                        )
                    } else if (purchaseMatchingWithRequestedProductId.purchaseState == Purchase.PurchaseState.PENDING) {
                        invokePurchaseUpdated(GoogleStorePurchaseResult.Pending(purchaseMatchingWithRequestedProductId))
                    } else {
                        invokePurchaseUpdated(GoogleStorePurchaseResult.AlreadyOwned(purchaseMatchingWithRequestedProductId))
                    }
                }
                queryPurchasesResult.onFailure { error ->
                    val storeError = error as NUIStoreError
                    NUIStoreLog.e(
                        Store.VENDOR, "Failed dispatchPendingStateItemAlreadyOwned(queryPurchases()).",
                        mapOf(NUIStoreLog.StoreFeatureKey.StoreError to storeError.toString())
                    )
                    // If the recheck itself fails, the caller still gets the original purchase
                    // error, not the query's error.
                    invokePurchaseUpdated(
                        GoogleStorePurchaseResult.Failure(
                            GoogleStoreErrorConverter.convertCode(originalBillingResult)
                        )
                    )
                }
            }
        } else {
            invokePurchaseUpdated(
                GoogleStorePurchaseResult.Failure(
                    GoogleStoreErrorConverter.convertCode(originalBillingResult)
                )
            )
        }
    }

    private fun invokePurchaseUpdated(result: GoogleStorePurchaseResult) {
        // Without a pending purchase there is nothing to resume, and the result is dropped.
        val continuation = purchaseResponseContinuation ?: return
        // Shared state is cleared before resuming, so each continuation is resumed at most once
        // and the next flow starts without a leftover product id or stamp.
        purchaseResponseContinuation = null
        requestProductId = null
        requestStampId = null

        continuation.safeResume(result)
    }

    private fun isOutOfAppPurchases(
        purchases: List<Purchase>?,
        continuation: CancellableContinuation<GoogleStorePurchaseResult>?
    ): Boolean {
        if (continuation == null) {
            NUIStoreLog.i(
                Store.VENDOR,
                "isOutOfAppPurchases:true, continuation:null, purchases:" + (purchases ?: emptyList<Purchase>()).toString()
            )
            return true
        }
        purchases?.takeIf { it.isNotEmpty() }?.let {
            // Only the first purchase and its first product id are compared.
            val purchase = it[0]
            val productId = purchase.products[0]
            val stampId = purchase.accountIdentifiers?.obfuscatedProfileId
            if (productId != requestProductId) {
                NUIStoreLog.i(
                    Store.VENDOR,
                    "isOutOfAppPurchases:true, pid not equals. requestProductId:$requestProductId, productId:$productId"
                )
                return true
            }
            // A purchase without a profile id passes this check. Example: a request for "p1" with
            // stamp "s" treats a "p1" purchase with no profile id as in-app, but one with profile
            // id "t" as out-of-app.
            if (!stampId.isNullOrEmpty() && stampId != requestStampId) {
                NUIStoreLog.i(
                    Store.VENDOR,
                    "isOutOfAppPurchases:true, stampId not equals. requestStampId:$requestStampId, profileId:$stampId"
                )
                return true
            }
            return false
        }
        NUIStoreLog.i(Store.VENDOR, "isOutOfAppPurchases:true, purchases:null or empty")
        return true
    }

    suspend fun acknowledgePurchase(purchaseToken: String?): Result<Unit> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }
        updateBillingConfig()

        // Readiness is checked first, so a null token on a client that isn't ready returns a
        // failure instead of throwing.
        if (purchaseToken == null) {
            throw IllegalArgumentException("Purchase token must be set")
        }
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()

        val responseCode = withContext(Dispatchers.IO) {
            val deferred = CompletableDeferred<BillingResult>()
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) { deferred.complete(it) }
            deferred.await()
        }

        if (responseCode.responseCode != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "Acknowledge async got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to responseCode.toString())
            )
            return Result.failure(GoogleStoreErrorConverter.convertCode(responseCode))
        }
        NUIStoreLog.dd("Acknowledge async successful.")
        return Result.success(Unit)
    }

    suspend fun consume(purchaseToken: String?): Result<String> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }
        updateBillingConfig()

        if (purchaseToken == null) {
            throw IllegalArgumentException("Purchase token must be set")
        }
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()

        val consumeResult = withContext(Dispatchers.IO) {
            val deferred = CompletableDeferred<Pair<BillingResult, String?>>()
            billingClient.consumeAsync(consumeParams) { billingResult, outToken ->
                deferred.complete(Pair(billingResult, outToken))
            }
            deferred.await()
        }
        val billingResult: BillingResult = consumeResult.first
        // Falls back to the caller's token when the callback supplies none.
        val outToken: String = consumeResult.second ?: purchaseToken

        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "Consume async got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            return Result.failure(GoogleStoreErrorConverter.convertCode(billingResult))
        }
        NUIStoreLog.dd("Consume async successful.")
        return Result.success(outToken)
    }

    fun destroy() {
        NUIStoreLog.dd("Destroying the Billing Client.")
        // A caller suspended in initiatePurchaseFlow gets a Failure instead of waiting.
        if (purchaseResponseContinuation != null) {
            invokePurchaseUpdated(GoogleStorePurchaseResult.Failure(
                NUIStoreErrors.googleStoreError(NUIGoogleStoreErrorCodeConstants.Error,
                    "In destroy, finished abnormally.")))
        }
        // The field itself is not reset, so afterwards isReady reflects the ended client's
        // connection state.
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
        // Clearing the config makes countryCode "" until a later fetch succeeds.
        billingConfig = null
    }

    fun setOutOfAppPurchasesCallback(outOfAppPurchasesCallback: OutOfAppPurchasesCallback) {
        this.outOfAppPurchasesCallback = outOfAppPurchasesCallback
    }

    /**
     * Returns false when the client is not ready, which limits getSupportedProductType to INAPP.
     */
    private fun areSubscriptionsSupported(): Boolean {
        if (!isReady()) {
            return false
        }

        // Subscription feature check; the outcome is reported to the billing client's logger.
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val responseCode = billingResult.responseCode
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "areSubscriptionsSupported() got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
        }
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Empty until updateBillingConfig has stored a config, and empty again after destroy.
     */
    val countryCode: String
        get() = billingConfig?.countryCode ?: ""

    /**
     * Keeps only the purchases for which handlePurchase returns non-null, that is the PURCHASED
     * ones, so pending purchases are dropped.
     */
    private fun filterGrantEntitlementOnPurchases(purchases: List<Purchase>?): List<Purchase> {
        if (purchases.isNullOrEmpty()) {
            return emptyList()
        }
        return purchases.mapNotNull {
            handlePurchase(it)
        }
    }

    /**
     * Logs every purchase, whatever its state.
     */
    private fun handlePurchase(purchase: Purchase): Purchase? {
        NUIStoreLog.d(
            Store.VENDOR, "Got a verified.",
            mapOf(NUIStoreLog.StoreFeatureKey.StoreVendorTransaction to purchase.toString())
        )
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            return purchase
        } else {
            return null
        }
    }

    /**
     * Returns a new queue on each call, because the recursive query functions poll it until it is
     * empty. INAPP always comes first.
     */
    private fun getSupportedProductType(): Queue<String> {
        if (areSubscriptionsSupported()) {
            return LinkedList(listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS))
        } else {
            return LinkedList(setOf(BillingClient.ProductType.INAPP))
        }
    }

    fun isReady(): Boolean {
        if (::billingClient.isInitialized) {
            // Returns true only when the client's ready flag is set and its state is CONNECTED.
            if (billingClient.isReady && connectionState == BillingClient.ConnectionState.CONNECTED) {
                return true
            }
        }
        return false
    }

    /**
     * Receives purchases from OK updates that don't match the pending request, already filtered to
     * PURCHASED.
     */
    interface OutOfAppPurchasesCallback {
        fun onPurchaseUpdated(purchases: List<Purchase>)
    }

}
