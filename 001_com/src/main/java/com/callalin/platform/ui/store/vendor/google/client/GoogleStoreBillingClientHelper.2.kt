package com.callalin.platform.ui.store.vendor.google.client

import J3.a1_2
import J3.x0_2
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.a_2
import com.android.billingclient.api.c_2
import com.android.billingclient.api.d_2
import com.google.android.gms.internal.play_billing.C2_2
import com.google.android.gms.internal.play_billing.D_2
import com.google.android.gms.internal.play_billing.G_2
import com.google.android.gms.internal.play_billing.h2_2
import com.google.android.gms.internal.play_billing.l2_2
import com.google.android.gms.internal.play_billing.o2_2
import com.google.android.gms.internal.play_billing.s2_2
import com.google.android.gms.internal.play_billing.z_2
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
import x1.I_2
import x1.f_2
import x1.k_2
import x1.l_2
import x1.v_2

/**
 * Wraps one billing client and receives its purchase updates through onPurchasesUpdated. Every
 * query returns notInitializedError until startServiceConnection has succeeded. At most one
 * purchase flow is tracked at a time, through purchaseResponseContinuation.
 */
class GoogleStoreBillingClientHelper : l_2 {
    private lateinit var billingClient: BillingClient
    private val notInitializedError: NUIStoreError = NUIStoreErrors.vendorNotInitializedError("BillingClient is not ready. Try startServiceConnection().")
    private var billingConfig: f_2? = null
    /**
     * Holds the caller of initiatePurchaseFlow until a result arrives. invokePurchaseUpdated
     * clears it, so each flow gets at most one result. While this is null, every OK update is
     * treated as out-of-app.
     */
    private var purchaseResponseContinuation: CancellableContinuation<GoogleStorePurchaseResult>? = null
    /**
     * Set by each initiatePurchaseFlow call. When it is true, handlePurchasesError skips the
     * owned-purchase lookup and reports the failure directly.
     */
    private var isSubscriptionPurchases: Boolean = false
    private var outOfAppPurchasesCallback: OutOfAppPurchasesCallback? = null
    /**
     * These request ids are matched against incoming purchases in isOutOfAppPurchases and cleared
     * whenever a result is delivered.
     */
    private var requestStampId: String? = null
    private var requestProductId: String? = null

    init {
        NUIStoreLog.dd("Create Google Billing Helper.")
    }

    /**
     * Never fails. A rejected or unscheduled request still resumes the caller, so the calls made
     * before each store request cannot abort that request.
     */
    suspend fun updateBillingConfig(): Unit = suspendCancellableCoroutine { continuation ->
        val billingConfigListener = object : x1.g_2 {
            override fun onBillingConfigResponse(billingResult: c_2, billingConfig: f_2?) {
                // A failed response or a null config keeps the previous billingConfig, so
                // countryCode keeps its last known value.
                if (billingResult.a == BillingClient.BillingResponseCode.OK && billingConfig != null) {
                    this@GoogleStoreBillingClientHelper.billingConfig = billingConfig
                }
                continuation.resume(Unit)
            }
        }
        val client = billingClient as a_2
        // When the request cannot be scheduled, the listener gets the client's error result instead.
        if (a_2.h(v_2(client, billingConfigListener), 30000L, a1_2(client, billingConfigListener, 5, false), client.o(), client.g()) == null) {
            val billingResult = client.r()
            client.E(25, 13, billingResult)
            billingConfigListener.onBillingConfigResponse(billingResult, null)
        }
    }

    /**
     * Builds a new client on every call and replaces the field. The result is success only when
     * setup reports OK. Any other code returns the converted error and destroys the client.
     */
    suspend fun startServiceConnection(context: Context): Result<Unit> {
        NUIStoreLog.dd("Creating Billing Client.")

        val builder = BillingClient.a_2(context)
        // Registers this helper as the purchases listener, so launchBillingFlow results come back
        // through onPurchasesUpdated.
        builder.c = this
        builder.a = w.b_2()
        builder.d = true
        if (context == null) {
            throw IllegalArgumentException("Please provide a valid Context.")
        }
        if (builder.c == null) {
            throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        }
        if (builder.a == null) {
            throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        }
        val client: a_2 = if (builder.c != null) {
            val pendingPurchasesParams = builder.a
            val purchasesUpdatedListener = builder.c
            if (builder.a()) {
                com.android.billingclient.api.g_2(pendingPurchasesParams, context, purchasesUpdatedListener, builder)
            } else {
                a_2(pendingPurchasesParams, context, purchasesUpdatedListener, builder)
            }
        } else {
            val pendingPurchasesParams = builder.a
            if (builder.a()) {
                com.android.billingclient.api.g_2(pendingPurchasesParams, context, builder)
            } else {
                a_2(pendingPurchasesParams, context, builder)
            }
        }
        billingClient = client

        // Suspends until setup finishes. A later disconnection is only logged and no reconnect is
        // attempted here, so isReady is what callers rely on.
        return suspendCancellableCoroutine { continuation ->
            billingClient.f(object : x1.e_2 {
                override fun onBillingServiceDisconnected() {
                    NUIStoreLog.dd("Service disconnected.")
                }

                override fun onBillingSetupFinished(billingResult: c_2) {
                    if (billingResult.a == BillingClient.BillingResponseCode.OK) {
                        NUIStoreLog.dd("Setup successful.")
                        // The caller is resumed before the config refresh. The refresh runs in its
                        // own IO scope, not tied to the caller.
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
                        // Tears the client down so that isReady stays false until
                        // startServiceConnection is called again.
                        destroy()
                    }
                }
            })
        }
    }

    /**
     * Queries each supported product type in turn and concatenates the results. For example, with
     * ids ["a","b"] and subscriptions supported, this sends an INAPP request and then a SUBS
     * request, each with both ids. A failure on any type discards what was already fetched.
     */
    suspend fun queryProductDetails(productIds: List<String>): Result<List<d_2>> {
        val requestProductTypes = getSupportedProductType()

        val fetchedProductDetails = mutableListOf<d_2>()
        return queryProductDetails(requestProductTypes, productIds, fetchedProductDetails)
    }

    private suspend fun queryProductDetails(
        requestProductTypes: Queue<String>,
        productIds: List<String>,
        fetchedProductDetails: MutableList<d_2>
    ): Result<List<d_2>> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }
        // Runs on every step of the recursion, so the config is refreshed once per product type.
        updateBillingConfig()

        if (requestProductTypes.isEmpty()) {
            return Result.success(fetchedProductDetails)
        }
        val requestProductType = requestProductTypes.poll() ?: return Result.success(fetchedProductDetails)

        // Every product in one request gets the same type, which satisfies the same-type check
        // below.
        val productList = productIds.map {
            val productBuilder = com.android.billingclient.api.e_2.b_2.a_2()
            productBuilder.a = it
            productBuilder.b = requestProductType
            if ("first_party" == requestProductType) {
                throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
            }
            if (productBuilder.a == null) {
                throw IllegalArgumentException("Product id must be provided.")
            }
            com.android.billingclient.api.e_2.b_2(productBuilder)
        }
        val paramsBuilder = com.android.billingclient.api.e_2.a_2()
        // An empty productIds list throws here instead of returning a failure Result.
        if (productList.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<String>()
        for (product in productList) {
            // play_pass_subs products are left out of the same-type rule.
            if ("play_pass_subs" != product.b) {
                productTypes.add(product.b)
            }
        }
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        paramsBuilder.a = z_2.o(productList)
        if (paramsBuilder.a == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        val params = com.android.billingclient.api.e_2(paramsBuilder)
        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetailsAsyncCompat(params)
        }

        val billingResult = productDetailsResult.billingResult
        val productDetailsList = productDetailsResult.productDetailsList
        val unfetchedProductList = productDetailsResult.unfetchedProductList

        if (billingResult.a != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "ProductDetailsResponse($requestProductType) - Got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            return Result.failure(GoogleStoreErrorConverter.convertCode(billingResult))
        }
        NUIStoreLog.dd("Response from Query ProductDetails($requestProductType). productDetailsList: $productDetailsList")
        NUIStoreLog.dd("Response from Query ProductDetails($requestProductType). unfetchedProductList: $unfetchedProductList")

        // Ids that come back in unfetchedProductList are not treated as an error. They are only
        // logged.
        fetchedProductDetails.addAll(productDetailsList)
        return queryProductDetails(requestProductTypes, productIds, fetchedProductDetails)
    }

    /**
     * Returns only purchases that pass filterGrantEntitlementOnPurchases (state 1), across all
     * supported types. The first failing type fails the whole call.
     */
    suspend fun queryPurchases(): Result<List<Purchase>> {
        val purchasesResult = mutableListOf<Purchase>()
        val productTypes = getSupportedProductType()
        return queryPurchases(productTypes, purchasesResult)
    }

    /**
     * With filterGranted set, only purchases in state 1 are kept. Without it, pending and other
     * states are returned too.
     */
    suspend fun queryPurchases(productType: String, filterGranted: Boolean): Result<List<Purchase>> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }
        updateBillingConfig()

        val paramsBuilder = x1.n_2.a_2()
        paramsBuilder.a = productType
        if (paramsBuilder.a == null) {
            throw IllegalArgumentException("Product type must be set")
        }
        val queryPurchaseParams = x1.n_2(paramsBuilder)

        val purchasesResult = withContext(Dispatchers.IO) {
            val client = billingClient
            val deferred = CompletableDeferred<k_2>()
            val purchasesListener = x1.d_2()
            purchasesListener.a = deferred
            val clientImpl = client as a_2
            val requestedProductType = queryPurchaseParams.a
            // When the request cannot be scheduled, the listener gets the client's error result and no purchases.
            if (a_2.h(x1.z_2(clientImpl, purchasesListener, requestedProductType), 30000L, x0_2(3, clientImpl, purchasesListener), clientImpl.o(), clientImpl.g()) == null) {
                val billingResult = clientImpl.r()
                clientImpl.E(25, 9, billingResult)
                purchasesListener.a(billingResult, G_2.e)
            }
            // The listener completes the deferred, including on the unscheduled path above, so
            // this await always gets a result.
            deferred.await()
        }

        NUIStoreLog.dd("Response from Query Purchases form ProductType($productType)")

        val billingResult = purchasesResult.a

        if (billingResult.a != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "Querying purchases($productType) got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            return Result.failure(GoogleStoreErrorConverter.convertCode(billingResult))
        }
        NUIStoreLog.dd("Querying purchases successful.")

        val purchaseList = purchasesResult.b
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

    /**
     * Suspends until the store reports back through onPurchasesUpdated, or until destroy runs.
     * Only one flow may be pending: a new call replaces the stored continuation and the request
     * ids.
     */
    suspend fun initiatePurchaseFlow(
        activity: Activity,
        productDetails: d_2,
        obfuscatedAccountId: String?,
        obfuscatedProfileId: String?
    ): GoogleStorePurchaseResult {
        if (!isReady()) {
            return GoogleStorePurchaseResult.Failure(notInitializedError)
        }
        updateBillingConfig()

        NUIStoreLog.dd("Launching in-app purchase flow.")

        val productDetailsParams: com.android.billingclient.api.b_2.b_3 =
            if ("subs".equals(productDetails.d).also { isSubscriptionPurchases = it }) {
                val subOfferDetails = productDetails.j
                if (subOfferDetails.isNullOrEmpty()) {
                    NUIStoreLog.e(Store.VENDOR, "unknown problem. can't request purchase flow.")
                    return GoogleStorePurchaseResult.NotAvailableSubscriptionOffer
                }
                // Always takes the first subscription offer. Its token overwrites any offerId set
                // from productDetails.a() just below.
                val selectedOfferToken = subOfferDetails[0].a
                val productParamsBuilder = com.android.billingclient.api.b_2.b_3.a_2()
                productParamsBuilder.a = productDetails
                if (productDetails.a() != null) {
                    val offerId = productDetails.a().d
                    if (offerId != null) {
                        productParamsBuilder.b = offerId
                    }
                }
                if (TextUtils.isEmpty(selectedOfferToken)) {
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                productParamsBuilder.b = selectedOfferToken
                if (productParamsBuilder.a == null) {
                    throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                }
                com.android.billingclient.api.b_2.b_3(productParamsBuilder)
            } else {
                val productParamsBuilder = com.android.billingclient.api.b_2.b_3.a_2()
                productParamsBuilder.a = productDetails
                if (productDetails.a() != null) {
                    val offerId = productDetails.a().d
                    if (offerId != null) {
                        productParamsBuilder.b = offerId
                    }
                }
                if (productParamsBuilder.a == null) {
                    throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                }
                com.android.billingclient.api.b_2.b_3(productParamsBuilder)
            }

        val flowParamsBuilder = com.android.billingclient.api.b_2.a_2(0)
        val subscriptionUpdateParamsBuilder = com.android.billingclient.api.b_2.c_2.a_2()
        // Setting this flag lets the checks further down pass without old purchase data or an
        // external transaction id.
        subscriptionUpdateParamsBuilder.a = true
        flowParamsBuilder.e = subscriptionUpdateParamsBuilder
        // One product per flow, which is why only the first purchase of an update is matched.
        flowParamsBuilder.c = ArrayList(listOf(productDetailsParams))
        flowParamsBuilder.d = true
        // Null or empty ids are not sent at all.
        if (!obfuscatedAccountId.isNullOrEmpty()) {
            flowParamsBuilder.a = obfuscatedAccountId
        }
        if (!obfuscatedProfileId.isNullOrEmpty()) {
            flowParamsBuilder.b = obfuscatedProfileId
            // The profile id doubles as the stamp id checked in isOutOfAppPurchases. When it is
            // absent, requestStampId stays null, so any purchase carrying a non-empty stamp counts
            // as out-of-app.
            requestStampId = obfuscatedProfileId
        }
        requestProductId = productDetails.c

        return suspendCancellableCoroutine { continuation ->
            purchaseResponseContinuation = continuation
            val client = billingClient
            val productDetailsParamsList = flowParamsBuilder.c
            val hasProductDetails = productDetailsParamsList != null && !productDetailsParamsList.isEmpty()
            if (!hasProductDetails) {
                throw IllegalArgumentException("Details of the products must be provided.")
            }
            flowParamsBuilder.c?.forEach {
                if (it == null) {
                    throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                }
            }
            val billingFlowParams = com.android.billingclient.api.b_2()
            // True only when the first product's details carry a non-empty packageName.
            billingFlowParams.a = hasProductDetails && !flowParamsBuilder.c[0].a.b.optString("packageName").isEmpty()
            billingFlowParams.b = flowParamsBuilder.a
            billingFlowParams.c = flowParamsBuilder.b
            val subscriptionUpdateBuilder = flowParamsBuilder.e
            // No subscription replacement is requested, so old purchase data and external transaction id are absent.
            val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
            val noOriginalExternalTransactionId = TextUtils.isEmpty(null)
            if (hasOldPurchase && !noOriginalExternalTransactionId) {
                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }
            if (!subscriptionUpdateBuilder.a && !hasOldPurchase && noOriginalExternalTransactionId) {
                throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
            }
            billingFlowParams.d = com.android.billingclient.api.b_2.c_2()
            billingFlowParams.f = ArrayList()
            billingFlowParams.g = flowParamsBuilder.d
            val productDetailsParamsCopy = flowParamsBuilder.c
            billingFlowParams.e = if (productDetailsParamsCopy != null) {
                z_2.o(productDetailsParamsCopy)
            } else {
                G_2.e
            }
            // The return value is ignored. The outcome arrives in onPurchasesUpdated, which
            // resumes this continuation.
            client.d(activity, billingFlowParams)
        }
    }

    /**
     * DISCONNECTED before startServiceConnection. Otherwise the state is read under the client's
     * lock.
     */
    val connectionState: Int
        get() {
            if (!::billingClient.isInitialized) {
                return BillingClient.ConnectionState.DISCONNECTED
            }
            val client = billingClient as a_2
            synchronized(client.a) {
                return client.b
            }
        }

    /**
     * Every response code ends up in updatePurchases. The branches here differ only in how they
     * log. The config refresh runs in the background and does not delay dispatch.
     */
    override fun onPurchasesUpdated(billingResult: c_2, purchases: List<Purchase>?) {
        CoroutineScope(Dispatchers.IO).launch {
            updateBillingConfig()
        }

        val responseCode = billingResult.a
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

    private fun updatePurchases(billingResult: c_2, purchases: List<Purchase>?) {
        when (billingResult.a) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK update with no pending flow, or for another product or profile, goes to
                // outOfAppPurchasesCallback filtered to state 1. In that case a pending flow is
                // left waiting.
                if (isOutOfAppPurchases(purchases, purchaseResponseContinuation)) {
                    NUIStoreLog.d(
                        Store.VENDOR, "onPurchasesUpdated() - Out Of App Purchases."
                    )
                    outOfAppPurchasesCallback?.onPurchaseUpdated(filterGrantEntitlementOnPurchases(purchases ?: emptyList()))
                    return
                }
                purchases?.takeIf { it.isNotEmpty() }?.let { list ->
                    NUIStoreLog.dd("purchases item size:" + list.size)

                    // isOutOfAppPurchases has already rejected null or empty lists. Only the first
                    // purchase decides the result, and the rest are ignored.
                    val purchase = list.first()
                    val purchaseHandler = when (purchase.c()) {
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
                                "onPurchasesUpdated() - the purchase is in a unhandled state. state:${purchase.c()}"
                            )
                            GoogleStorePurchaseResult.Unhandled(purchase)
                        }
                    }
                    invokePurchaseUpdated(purchaseHandler)
                }
            }
            else -> {
                handlePurchasesError(billingResult)
            }
        }
    }

    private fun handlePurchasesError(originalBillingResult: c_2) {
        val responseCode = originalBillingResult.a
        // For one-time products, any error except a user cancel triggers a lookup of owned in-app
        // purchases to see whether the product is actually held. For example, an error for product
        // "x" where an owned purchase with id "x" is in PURCHASED state yields AlreadyOwned
        // instead of Failure.
        if (!isSubscriptionPurchases && responseCode != BillingClient.BillingResponseCode.USER_CANCELED) {
            CoroutineScope(Dispatchers.IO).launch {
                // Unfiltered, so pending purchases are found and reported as Pending.
                val queryPurchasesResult = queryPurchases(BillingClient.ProductType.INAPP, false)
                queryPurchasesResult.onSuccess { purchaseList ->
                    val purchaseMatchingWithRequestedProductId = purchaseList.firstOrNull {
                        // Only the first product id of each purchase is compared.
                        requestProductId == it.b()[0]
                    }
                    if (purchaseMatchingWithRequestedProductId == null) {
                        invokePurchaseUpdated(
                            GoogleStorePurchaseResult.Failure(
                                GoogleStoreErrorConverter.convertCode(originalBillingResult)
                            )
                        )
                    } else if (purchaseMatchingWithRequestedProductId.c() == Purchase.PurchaseState.PENDING) {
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

    /**
     * State is cleared before resuming, so a second update for the same flow becomes a no-op. This
     * does nothing when no flow is pending.
     */
    private fun invokePurchaseUpdated(result: GoogleStorePurchaseResult) {
        val continuation = purchaseResponseContinuation ?: return
        purchaseResponseContinuation = null
        requestProductId = null
        requestStampId = null

        continuation.safeResume(result)
    }

    /**
     * Returns false only when a flow is pending, the list is non-empty, the first product id
     * equals requestProductId, and the purchase stamp is empty or equals requestStampId.
     */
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
            val purchase = it[0]
            val productId = purchase.b()[0]
            val stampId = purchase.a()?.b as String?
            if (productId != requestProductId) {
                NUIStoreLog.i(
                    Store.VENDOR,
                    "isOutOfAppPurchases:true, pid not equals. requestProductId:$requestProductId, productId:$productId"
                )
                return true
            }
            // A purchase without a stamp is never rejected on stamp grounds.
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

    /**
     * Not ready returns a failure, but a null token throws instead.
     */
    suspend fun acknowledgePurchase(purchaseToken: String?): Result<Unit> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }
        updateBillingConfig()

        if (purchaseToken == null) {
            throw IllegalArgumentException("Purchase token must be set")
        }
        val acknowledgePurchaseParams = x1.a_2(0)
        acknowledgePurchaseParams.a = purchaseToken

        val responseCode = withContext(Dispatchers.IO) {
            val client = billingClient
            val deferred = CompletableDeferred<c_2>()
            val acknowledgeListener = x1.c_2()
            acknowledgeListener.a = deferred
            client.a(acknowledgePurchaseParams, acknowledgeListener)
            deferred.await()
        }

        if (responseCode.a != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "Acknowledge async got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to responseCode.toString())
            )
            return Result.failure(GoogleStoreErrorConverter.convertCode(responseCode))
        }
        NUIStoreLog.dd("Acknowledge async successful.")
        return Result.success(Unit)
    }

    /**
     * On success, returns the token reported by the consume result, or the input token when the
     * result carries none.
     */
    suspend fun consume(purchaseToken: String?): Result<String> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }
        updateBillingConfig()

        if (purchaseToken == null) {
            throw IllegalArgumentException("Purchase token must be set")
        }
        val consumeParams = x1.h_2(0)
        consumeParams.a = purchaseToken

        val consumeResult = withContext(Dispatchers.IO) {
            val client = billingClient
            val deferred = CompletableDeferred<x1.i_2>()
            val consumeListener = x1.b_2()
            consumeListener.a = deferred
            client.b(consumeListener, consumeParams)
            deferred.await()
        }
        val billingResult: c_2 = consumeResult.a
        // Falls back to the input token when the response has none.
        val outToken: String = consumeResult.b ?: purchaseToken

        if (billingResult.a != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "Consume async got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
            return Result.failure(GoogleStoreErrorConverter.convertCode(billingResult))
        }
        NUIStoreLog.dd("Consume async successful.")
        return Result.success(outToken)
    }

    /**
     * Can be called before startServiceConnection. A pending flow is failed first so its caller is
     * not left suspended. Clearing billingConfig makes countryCode "" again.
     */
    fun destroy() {
        NUIStoreLog.dd("Destroying the Billing Client.")
        if (purchaseResponseContinuation != null) {
            invokePurchaseUpdated(GoogleStorePurchaseResult.Failure(
                NUIStoreErrors.googleStoreError(NUIGoogleStoreErrorCodeConstants.Error,
                    "In destroy, finished abnormally.")))
        }
        if (::billingClient.isInitialized) {
            billingClient.c()
        }
        billingConfig = null
    }

    fun setOutOfAppPurchasesCallback(outOfAppPurchasesCallback: OutOfAppPurchasesCallback) {
        this.outOfAppPurchasesCallback = outOfAppPurchasesCallback
    }

    /**
     * Returns false when the client is not ready. Otherwise the result depends only on client
     * state, and no request is sent.
     */
    private fun areSubscriptionsSupported(): Boolean {
        if (!isReady()) {
            return false
        }

        // Subscription feature check; the outcome is reported to the billing client's logger.
        val client = billingClient as a_2
        var failurePayload: h2_2? = null
        var successPayload: l2_2? = null
        val billingResult: c_2
        if (!client.z()) {
            billingResult = com.android.billingclient.api.h_2.j
            if (billingResult.a != BillingClient.BillingResponseCode.OK) {
                client.E(2, 5, billingResult)
            } else {
                try {
                    client.u(I_2.c(5, s2_2.BROADCAST_ACTION_UNSPECIFIED))
                } catch (e: Throwable) {
                    D_2.i("BillingClient", "Unable to log.", e)
                }
            }
        } else {
            billingResult = if (client.k) {
                com.android.billingclient.api.h_2.i
            } else {
                com.android.billingclient.api.h_2.l
            }
            if (billingResult.a != BillingClient.BillingResponseCode.OK) {
                try {
                    val payloadBuilder = h2_2.w()
                    val resultBuilder = o2_2.u()
                    val resultCode = billingResult.a
                    resultBuilder.f()
                    o2_2.t(resultBuilder.b as o2_2, resultCode)
                    val debugMessage = billingResult.c
                    resultBuilder.f()
                    o2_2.w(resultBuilder.b as o2_2, debugMessage)
                    resultBuilder.h(9)
                    payloadBuilder.h(resultBuilder)
                    payloadBuilder.m(5)
                    val typeBuilder = C2_2.t()
                    typeBuilder.f()
                    C2_2.u(typeBuilder.b as C2_2, 2)
                    val type = typeBuilder.c() as C2_2
                    payloadBuilder.f()
                    h2_2.B(payloadBuilder.b as h2_2, type)
                    failurePayload = payloadBuilder.c() as h2_2
                } catch (e: Exception) {
                    D_2.i("BillingLogger", "Unable to create logging payload", e)
                }
                client.t(failurePayload)
            } else {
                try {
                    val payloadBuilder = l2_2.u()
                    payloadBuilder.f()
                    l2_2.t(payloadBuilder.b as l2_2, 5)
                    val typeBuilder = C2_2.t()
                    typeBuilder.f()
                    C2_2.u(typeBuilder.b as C2_2, 2)
                    val type = typeBuilder.c() as C2_2
                    payloadBuilder.f()
                    l2_2.x(payloadBuilder.b as l2_2, type)
                    successPayload = payloadBuilder.c() as l2_2
                } catch (e: Exception) {
                    D_2.i("BillingLogger", "Unable to create logging payload", e)
                }
                client.u(successPayload)
            }
        }
        val responseCode = billingResult.a
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            NUIStoreLog.i(
                Store.VENDOR, "areSubscriptionsSupported() got an error.",
                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to billingResult.toString())
            )
        }
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Empty until a billing config has been received, and empty again after destroy.
     */
    val countryCode: String
        get() = billingConfig?.a ?: ""

    /**
     * Keeps only purchases in state 1. Null or empty input gives an empty list.
     */
    private fun filterGrantEntitlementOnPurchases(purchases: List<Purchase>?): List<Purchase> {
        if (purchases.isNullOrEmpty()) {
            return emptyList()
        }
        return purchases.mapNotNull {
            handlePurchase(it)
        }
    }

    private fun handlePurchase(purchase: Purchase): Purchase? {
        NUIStoreLog.d(
            Store.VENDOR, "Got a verified.",
            mapOf(NUIStoreLog.StoreFeatureKey.StoreVendorTransaction to purchase.toString())
        )
        // Purchases in any state other than 1, including pending, are dropped.
        if (purchase.c() == 1) {
            return purchase
        } else {
            return null
        }
    }

    /**
     * INAPP always comes first and SUBS second when supported. This order sets the order of the
     * combined results.
     */
    private fun getSupportedProductType(): Queue<String> {
        if (areSubscriptionsSupported()) {
            return LinkedList(listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS))
        } else {
            return LinkedList(setOf(BillingClient.ProductType.INAPP))
        }
    }

    /**
     * Requires the client's own readiness flag and a CONNECTED state. False before
     * startServiceConnection.
     */
    fun isReady(): Boolean {
        if (::billingClient.isInitialized) {
            val client = billingClient as a_2
            if ((client.z || client.B()) && connectionState == BillingClient.ConnectionState.CONNECTED) {
                return true
            }
        }
        return false
    }

    interface OutOfAppPurchasesCallback {
        fun onPurchaseUpdated(purchases: List<Purchase>)
    }

}
