/*
 * Wraps the IAP SDK's callback-based PurchaseClient in suspend functions that return Result values
 * for consuming, querying and buying one product type. startServiceConnection must succeed first;
 * every other suspend method checks isReady and returns notInitializedError otherwise. Most calls
 * resume their own continuation from an SDK listener. A purchase is different: launchPurchaseFlow
 * parks its continuation in shared state, and the SDK later calls onPurchasesUpdated on this
 * class, which was registered as the listener when the client was built. Both the purchase result
 * and queryPurchases pass purchases through handlePurchase, which keeps only those in state 0.
 */
package com.callalin.platform.ui.store.vendor.one.client


import android.app.Activity
import android.content.Context

import com.gaa.sdk.iap.ConsumeListener
import com.gaa.sdk.iap.ConsumeParams
import com.gaa.sdk.iap.IapResult
import com.gaa.sdk.iap.ProductDetail
import com.gaa.sdk.iap.ProductDetailsListener
import com.gaa.sdk.iap.ProductDetailsParams
import com.gaa.sdk.iap.PurchaseClient
import com.gaa.sdk.iap.PurchaseClientStateListener
import com.gaa.sdk.iap.PurchaseData
import com.gaa.sdk.iap.PurchaseFlowParams
import com.gaa.sdk.iap.PurchasesUpdatedListener
import com.gaa.sdk.iap.QueryPurchasesListener
import com.gaa.sdk.iap.StoreInfoListener
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**** Purchase Flow 클라이언트 헬퍼  */
internal class OneStorePurchaseClientHelper(
    private val licenseKey: String
) : PurchasesUpdatedListener {

    /**
     * The same product type is passed to the purchase flow, the product detail query and the
     * purchase query, so all three work on the same kind of product.
     */
    private val productType: String = "inapp"
    /**
     * Null until startServiceConnection builds it; the suspend methods use !! on it only after
     * isReady has confirmed it is non-null.
     */
    private var purchaseClient: PurchaseClient? = null
    /**
     * Holds the single pending purchase between launchPurchaseFlow and onPurchasesUpdated; a new
     * launch overwrites it, so only the latest caller receives the callback's result.
     */
    private var purchaseResponseContinuation: CancellableContinuation<Result<PurchaseData>>? = null

    /**
     * Built once per helper and returned by every suspend method except startServiceConnection
     * whenever isReady is false.
     */
    private val notInitializedError = NUIStoreErrors.vendorNotInitializedError("PurchaseClient is not ready. Try startServiceConnection().")

    init {
        NUIStoreLog.dd("Create OneStore Purchase Helper.")
    }

    /**
     * Takes and clears the stored continuation before resuming it, so an update that arrives with
     * nothing pending returns silently and no continuation is resumed twice.
     */
    private fun invokePurchaseUpdated(result: Result<PurchaseData>) {
        val continuation = purchaseResponseContinuation ?: return

        purchaseResponseContinuation = null
        continuation.safeResume(result)
    }

    /**
     * Logs the purchase, then returns it only when purchaseState is 0; any other state gives null,
     * which onPurchasesUpdated turns into an unhandled-state failure and queryPurchases drops from
     * its list.
     */
    private fun handlePurchase(purchase: PurchaseData): PurchaseData? {
        NUIStoreLog.d(
            Store.VENDOR,
            "Got a verified.",
            mapOf(
                NUIStoreLog.StoreFeatureKey.StoreVendorTransaction to purchase.toString()
            )
        )

        if (purchase.purchaseState == 0) {
            return purchase
        }

        // return null to handle in onPurchasesUpdated
        return null
    }

    suspend fun consume(purchase: PurchaseData): Result<PurchaseData> {
        if (isReady().not()) {
            return Result.failure(notInitializedError)
        }

        val consumeParams = ConsumeParams.newBuilder().setPurchaseData(purchase).build()

        // The listener resumes exactly once, with either the converted SDK error or the purchase
        // data the SDK hands back, not necessarily the instance passed in.
        return suspendCancellableCoroutine { continuation ->
            purchaseClient!!.consumeAsync(consumeParams, object : ConsumeListener {
                override fun onConsumeResponse(iapResult: IapResult, purchaseData: PurchaseData) {
                    if (iapResult.isSuccess.not()) {
                        NUIStoreLog.i(Store.VENDOR, "Consume async got an error.", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to iapResult.toString()))

                        continuation.resume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                        return
                    }

                    NUIStoreLog.dd("Consume async successful.")
                    continuation.resume(Result.success(purchaseData))
                }
            })
        }
    }

    /**
     * Drops the pending purchase continuation without resuming it and ends the SDK connection;
     * purchaseClient stays assigned, so afterwards isReady depends on what the SDK reports.
     * startServiceConnection also calls this after a failed setup.
     */
    fun destroy() {
        NUIStoreLog.dd("Destroying the Purchase Client.")
        purchaseResponseContinuation = null

        purchaseClient?.endConnection()
    }

    fun getConnectionState(): Int {
        // Reports 0 when no client exists; isReady requires this value to equal 2.
        return purchaseClient?.connectionState ?: 0
    }

    suspend fun getStoreInfo(): Result<String> {
        if (isReady().not()) {
            return Result.failure(notInitializedError)
        }

        return suspendCancellableCoroutine { continuation ->
            purchaseClient!!.getStoreInfoAsync(object : StoreInfoListener {
                override fun onStoreInfoResponse(iapResult: IapResult, storeInfo: String) {
                    if (iapResult.isSuccess.not()) {
                        NUIStoreLog.i(Store.VENDOR, "Get StoreInfo got an error.", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to iapResult.toString()))

                        continuation.resume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                        return
                    }

                    NUIStoreLog.dd("Get StoreInfo successful.")
                    continuation.resume(Result.success(storeInfo))
                }
            })

        }
    }

    fun isReady(): Boolean {
        // Both the SDK's own readiness flag and a connection state of 2 must hold; with no client
        // the first part is false, so the guarded methods fail fast.
        return (purchaseClient?.isReady() ?: false) && getConnectionState() == 2
    }

    suspend fun launchPurchaseFlow(
        activity: Activity,
        productId: String,
        quantity: Int,
        developerPayload: String?,
        gameUserId: String?
    ): Result<PurchaseData> {
        if (isReady().not()) {
            return Result.failure(notInitializedError)
        }

        return suspendCancellableCoroutine { continuation ->
            val purchaseFlowParamsBuilder = PurchaseFlowParams.newBuilder()

            with (purchaseFlowParamsBuilder) {
                setProductId(productId)
                setProductName("")
                setProductType(productType)
                setPromotionApplicable(true)

                // Payload and game user id are set only when non-null and non-empty; otherwise the
                // builder keeps its default.
                if (developerPayload != null && developerPayload.isNotEmpty()) {
                    setDeveloperPayload(developerPayload)
                }

                if (gameUserId != null && gameUserId.isNotEmpty()) {
                    setGameUserId(gameUserId)
                }

                // Quantity is set only when it is above 1. For example, 1 gives dec() 0 and is
                // left to the builder default, while 3 gives 2, which is greater than 0, so 3 is
                // set. Zero and negative values are also skipped.
                if (quantity.dec() > 0) {
                    setQuantity(quantity)
                }
            }

            // The continuation is stored before the flow starts so that onPurchasesUpdated can
            // find it; this lambda never resumes it, and only that callback does.
            purchaseResponseContinuation = continuation
            purchaseClient!!.launchPurchaseFlow(activity, purchaseFlowParamsBuilder.build())
        }
    }

    // Result of the launch purchase flow.
    override fun onPurchasesUpdated(iapResult: IapResult, purchaseDataList: List<PurchaseData>?) {
        // Only the first purchase in the list is examined. A success code with a null or empty
        // list falls to the else branch and fails with the converted SDK result.
        if (iapResult.isSuccess && !purchaseDataList.isNullOrEmpty()) {
            NUIStoreLog.v("onPurchasesUpdated() - Successful purchase.")

            val result = purchaseDataList[0]

            handlePurchase(result)?.let {
                invokePurchaseUpdated(Result.success(it))
                return
            }

            invokePurchaseUpdated(Result.failure(NUIStoreErrors.vendorUnhandledError("the purchase is in a unhandled state(${result.purchaseState}).")))
        } else {
            // Response code 1 is logged at verbose level as a user cancel and any other code at
            // info level; both resolve the pending purchase with the converted error.
            if (iapResult.responseCode == 1) {
                NUIStoreLog.v("onPurchasesUpdated() - User canceled the purchase.")
            } else {
                NUIStoreLog.i(Store.VENDOR, "onPurchasesUpdated() - Got an error", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to iapResult.toString()))
            }

            invokePurchaseUpdated(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
        }
    }

    suspend fun queryProductDetails(productIdList: List<String>): Result<List<ProductDetail>> {
        if (isReady().not()) {
            return Result.failure(notInitializedError)
        }

        val productDetailsParams: ProductDetailsParams = ProductDetailsParams.newBuilder()
            .setProductIdList(productIdList)
            .setProductType(productType)
            .build()


        // Resumes with the SDK's product detail list as given on success, or with the converted
        // error; the list is not filtered or reordered here.
        return suspendCancellableCoroutine { continuation ->
            purchaseClient!!.queryProductDetailsAsync(productDetailsParams, object :
                ProductDetailsListener {
                override fun onProductDetailsResponse(iapResult: IapResult, productDetails: List<ProductDetail>) {

                    if (iapResult.isSuccess.not()) {
                        NUIStoreLog.i(Store.VENDOR, "ProductDetailsResponse($productType) - Got an error.", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to iapResult.toString()))
                        continuation.resume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                        return
                    }

                    NUIStoreLog.dd("Response from Query ProductDetails($productType). productDetails: $productDetails")
                    continuation.resume(Result.success(productDetails))
                }
            })
        }

    }

    suspend fun queryPurchases(): Result<List<PurchaseData>> {
        if (isReady().not()) {
            return Result.failure(notInitializedError)
        }

        return suspendCancellableCoroutine { continuation ->
            purchaseClient!!.queryPurchasesAsync(productType, object : QueryPurchasesListener {
                override fun onPurchasesResponse(iapResult: IapResult, purchases: MutableList<PurchaseData>) {
                    if (iapResult.isSuccess.not()) {
                        NUIStoreLog.i(Store.VENDOR, "Querying purchases($productType) got an error.", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to iapResult.toString()))

                        continuation.resume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))
                        return
                    }

                    NUIStoreLog.dd("Querying purchases successful.")
                    // mapNotNull through handlePurchase keeps only purchases whose state is 0; for
                    // example, three returned purchases with one in another state give a list of
                    // two.
                    val result = purchases.mapNotNull {
                        handlePurchase(it) // quick handling the purchase.
                    }

                    continuation.resume(Result.success(result))
                }
            })
        }

    }

    /**
     * 서비스 연결 설정이 완료되면 onSetupFinished 콜백이 호출된다.
     */
    suspend fun startServiceConnection(context: Context): Result<Unit> {
        NUIStoreLog.dd("Creating Purchase Client.")

        // Each call builds a fresh client with this helper as its purchase listener and the
        // license key as its public key, replacing any earlier client reference.
        purchaseClient = PurchaseClient.newBuilder(context)
            .setListener(this) // PurchaseListener
            .setBase64PublicKey(licenseKey) // PublicKey
            .build()

        return suspendCancellableCoroutine { continuation ->
            purchaseClient!!.startConnection(object : PurchaseClientStateListener {

                // A later disconnect is only logged and resumes nothing; callers notice it through
                // isReady on their next call.
                override fun onServiceDisconnected() {
                    NUIStoreLog.dd("Service disconnected.")
                }

                override fun onSetupFinished(iapResult: IapResult) {
                    if (iapResult.isSuccess) {
                        NUIStoreLog.dd("Setup successful.")
                        continuation.safeResume(Result.success(Unit))
                        return
                    }

                    NUIStoreLog.dd("Setup finished. iapResult: $iapResult")
                    // On a failed setup the caller gets the converted error, and destroy then ends
                    // the connection and clears any pending purchase continuation.
                    continuation.safeResume(Result.failure(OneStoreErrorConverter.convertCode(iapResult)))

                    // 클라이언트 종료
                    destroy()
                }
            })
        }
    }
}
