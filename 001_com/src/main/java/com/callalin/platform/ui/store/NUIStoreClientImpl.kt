/*
 * Implements the store client that the platform's store facade calls for products, purchases,
 * restores, serverless entitlements and test support. Initialization has two stages: the stamp
 * "enter" request, remembered in storeInitialized, and then vendor initialization, remembered by
 * the current vendor's own ready flag. Most suspending operations put their work, including that
 * initialization, through one shared serialJobManager. Out-of-app purchase notices arrive through
 * a processor callback registered at construction. That callback sets needRestore and reaches the
 * observer given to setOutOfAppPurchasesObserver. dispose unregisters the callback and clears the
 * initialization flag and the observer.
 */
package com.callalin.platform.ui.store

import android.app.Activity
import android.content.Context
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.extensions.base64EncodeStr
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApi
import com.callalin.core_ktx.core.networking.rpcs.stamp.NXPStampApiService
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.concurrent.NXPSerialJobManager
import com.callalin.core_ktx.service.NXPService
import com.callalin.core_ktx.store.NXPStorePreference
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.store.billing.NUIBillingHandler
import com.callalin.platform.ui.store.billing.NUIBillingServerlessHandler
import com.callalin.platform.ui.store.model.NUIDeliverOoapEntitlementParams
import com.callalin.platform.ui.store.model.NUIGetOoapEntitlementsParams
import com.callalin.platform.ui.store.model.NUIOoapEntitlement
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreItem
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreSystemType
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIVendorType
import com.callalin.platform.ui.store.ui.NUILoadingProgressBar
import com.callalin.platform.ui.store.ui.NUIStoreMultiQuantityPaymentCautionDialog
import com.callalin.platform.ui.store.ui.NUIStoreMultiQuantitySelectionDialog
import com.callalin.platform.ui.store.vendor.NUIVendorHolder
import com.callalin.platform.ui.store.vendor.common.NUIReviewVendor
import com.callalin.platform.ui.store.vendor.common.NUISubscriptionVendor
import com.callalin.platform.ui.store.vendor.common.NUITestSupportVendor
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class NUIStoreClientImpl : NUIStoreClientInterface, NUIStoreServerlessInterface, NUIStoreTestSupportClientInterface, NUIStoreViewDelegate, Disposable {

    /**
     * Shared submitter used by getProducts, purchase, restore, the Ooap calls, observer
     * registration, simulation and clearTransactions, so each of them runs initialization and its
     * request inside the same manager.
     */
    private val serialJobManager = NXPSerialJobManager()
    /**
     * Called only from dispatchOutOfAppPurchasesEvent, and only while needRestore is true. dispose
     * sets it back to null.
     */
    private var outOfAppPurchasesObserver: (() -> Unit)? = null

    /**
     * Becomes true only after a successful stamp enter, and dispose resets it. While it is true,
     * stampInitialize returns success without a network call.
     */
    override var storeInitialized: Boolean = false
    override val vendorInitialized: Boolean
        get() = NUIVendorHolder.get.vendor.isReadyVendor
    override val marketType: String
        get() = NUIVendorHolder.get.vendor.marketType
    override val vendorType: NUIVendorType
        get() = NUIVendorHolder.get.type

    /**
     * Once it is true, later processor callbacks are ignored. Each later successful
     * setOutOfAppPurchasesObserver call still dispatches to the new observer.
     */
    var needRestore: Boolean = false

    init {
        // The callback stays registered until dispose calls removeCallback.
        NUIStoreOutOfAppPurchasesProcessor.setCallback {
            // Only the first notice dispatches. For example, two out-of-app purchases reported in
            // a row produce one observer call.
            if (!needRestore) {
                needRestore = true
                dispatchOutOfAppPurchasesEvent()
            }
        }
    }

    // NOTE: 복원이 필요한 경우 옵저버에 이벤트 전달
    private fun dispatchOutOfAppPurchasesEvent() {
        if (needRestore) outOfAppPurchasesObserver?.invoke()
    }

    // NOTE: NXPService.authenticationEnvironment -> NUIStoreSystemType 변환용
    val systemType: NUIStoreSystemType get() {
        // Only the GAMANIA environment maps to Gamania. Every other environment, including ones
        // added later, maps to Universal.
        return when (NXPService.getAuthenticationEnvironment()) {
            NXPAuthenticationEnvironment.GAMANIA -> NUIStoreSystemType.Gamania
            else -> NUIStoreSystemType.Universal
        }
    }

    // 결제 요청 오류를 NXLog로 전송
    fun sendNXLogForResult(requestAPIType: String, error: NUIStoreError) {
        // Null description or reason fields are sent as empty strings. The underlying error is
        // turned into a string and then base64-encoded, so arbitrary text fits in one JSON field.
        NXPNXLog.sendNXLog(
            "TOY_Billing_Order",
            NXPJsonUtil.toJsonString(
                mapOf(
                    "request_sdk_api" to requestAPIType,
                    "error_code" to error.code,
                    "error_message" to (error.errorDescription ?: ""),
                    "failure_reason" to (error.failureReason ?: ""),
                    "underlying_error" to (error.underlyingError?.toString()?.base64EncodeStr() ?: "")
                )
            )
        )
    }

    override fun dispose() {
        // Unregistering first stops the processor from dispatching to an observer that is about to
        // be cleared.
        NUIStoreOutOfAppPurchasesProcessor.removeCallback()
        storeInitialized = false
        outOfAppPurchasesObserver = null
    }

    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        (NUIVendorHolder.get.vendor as? NUISubscriptionVendor)?.openSubscriptionManagement(activity, productId)
    }

    override fun openPaymentMethodsManagement(activity: Activity) {
        (NUIVendorHolder.get.vendor as? NUISubscriptionVendor)?.openPaymentMethodsManagement(activity)
    }

    // NOTE: Stamp, Vendor 초기화.
    internal suspend fun initialize(context: Context) : Result<Unit> {
        // Vendor setup runs only after the stamp enter succeeds. A stamp failure is returned as
        // is, and the vendor is left untouched.
        val stampResult = stampInitialize()
        if (stampResult.isFailure) {
            return stampResult
        }
        return vendorInitialize(context)
    }

    override suspend fun setOutOfAppPurchasesObserver(context: Context, observer: (() -> Unit)?) {
        // The observer is stored before vendor initialization, so it is kept even if that
        // initialization fails. A pending restore notice is delivered only on success.
        serialJobManager.submit {
            outOfAppPurchasesObserver = observer
            vendorInitialize(context).onSuccess {
                dispatchOutOfAppPurchasesEvent()
            }
        }
    }

    // NUIStoreClient
    override suspend fun getProducts(context: Context, params: NUIProductsParams): Result<List<NUIStoreProduct>> {
        return serialJobManager.submit {
            // Any initialization failure is cast to NUIStoreError. On success, the caller's params
            // are copied with systemType replaced by the value derived from the authentication
            // environment.
            initialize(context).fold(
                onSuccess = {
                    NUIBillingHandler().getProducts(
                        params.copy(systemType = systemType)
                    )
                },
                onFailure = { error ->
                    Result.failure(error as NUIStoreError)
                }
            )
        }
    }

    override suspend fun purchase(activity: Activity, params: NUIPurchaseParams): Pair<NUIStoreError?, NUIStoreTransaction> {
        // purchaseResult runs inside the serial job, so a purchase never overlaps with
        // initialization or another submitted request.
        return serialJobManager.submit { purchaseResult(activity = activity, params = params) }
    }

    override suspend fun restore(activity: Activity?, params: NUIRestoreParams): Pair<NUIStoreError?, List<NUIStoreTransaction>> {
        // The restore flow object receives this client, so it can reach its members such as
        // systemType and sendNXLogForResult while it runs in the serial job.
        return serialJobManager.submit { NUIStoreClientImplRestore(activity, this@NUIStoreClientImpl, params)() }
    }

    override fun requestStoreReview(activity: Activity) {
        (NUIVendorHolder.get.vendor as? NUIReviewVendor)?.requestStoreReview(activity)
    }

    // NUIStoreSerlessClient
    override var deliveryVersion: Int = 0

    /**
     * The serverless calls run their private result helpers in the serial job. deliveryVersion is
     * 0 until a stamp enter succeeds.
     */
    override suspend fun getOoapEntitlements(context: Context, params: NUIGetOoapEntitlementsParams): Result<List<NUIOoapEntitlement>> {
        return serialJobManager.submit { getOoapEntitlementsResult(context = context, params = params) }
    }

    override suspend fun deliverOoapEntitlement(context: Context, params: NUIDeliverOoapEntitlementParams): NUIStoreError {
        return serialJobManager.submit { deliverOoapEntitlementResult(context = context, params = params) }
    }

    override suspend fun finish(stampToken: String): Result<Unit> {
        // finish is not submitted to the serial job and does not initialize the store before
        // calling the handler.
        return NUIBillingServerlessHandler().finish(stampToken)
    }

    private suspend fun stampInitialize(): Result<Unit> {
        if (storeInitialized) {
            return Result.success(Unit)
        }

        NUIStoreLog.dd("nexon-store initialize. " + "clientId:${NUIStore.clientId}, type:${NUIStore.marketType}")
        // On success, a present publicKeyData is saved as the license key. deliveryVersion becomes
        // 2 when isDeliveryV2 is set and 1 otherwise, and the store is marked initialized. On
        // failure, the NXPError is logged and wrapped with stampError.
        return NXPStampApiService().enter(api = NXPStampApi.Sdk(NXPStampApi.SdkApi.Enter(ticket = NUIStore.ticket, marketType = NUIStore.marketType, clientId = NUIStore.clientId, packageName = NUIStore.packageName))).fold(
            onSuccess = { enterSuccess ->
                NUIStoreLog.dd("[enter - success] responseObject:${enterSuccess}")
                enterSuccess.publicKeyData?.let { NXPStorePreference.setLicenseKeyForOneStore(it) }
                deliveryVersion = if (enterSuccess.isDeliveryV2) 2 else 1
                storeInitialized = true
                Result.success(Unit)
            },
            onFailure = { error ->
                val enterFailure = error as NXPError
                NUIStoreLog.i(Store.STAMP, "[enter - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to enterFailure.toJsonString().toString()))
                Result.failure(NUIStoreErrors.stampError(enterFailure))
            }
        )
    }

    private suspend fun vendorInitialize(context: Context): Result<Unit> {
        // Readiness comes from vendor.isReadyVendor, so the vendor, not this class, decides when
        // repeated initialization is skipped.
        if (vendorInitialized) {
            return Result.success(Unit)
        }

        NUIStoreLog.dd("nexon-store vendor initialize. type:${NUIVendorHolder.get.vendor.name}")

        // Success is reduced to Unit. A failure is logged and passed back unchanged.
        return NUIVendorHolder.get.vendor.initialize(context).fold(
            onSuccess = { Result.success(Unit) },
            onFailure = {
                NUIStoreLog.dd("onFailure : $it")
                Result.failure(it)
            }
        )
    }

    // 다회차 구매 확인 팝업 노출 메소드
    override suspend fun showMultiQuantityPaymentCautionDialog(activity: Activity, maxQuantity: Int): Result<Unit> {
        // Cancel resolves the call with a user-cancel failure rather than cancelling the
        // coroutine. The caller sees an ordinary Result.
        return suspendCancellableCoroutine { continuation ->
            NUIStoreMultiQuantityPaymentCautionDialog.newInstance(activity).apply {
                // The purchase button resumes with success. The cancel path's continuation
                // handling lives in MultiQuantityPaymentCautionDeclined.
                setPurchaseButtonCallback {
                    continuation.resume(Result.success(Unit))
                }
                setCancelButtonCallback(MultiQuantityPaymentCautionDeclined(continuation))
            }.show(activity.fragmentManager, "NXPStoreMultiQuantityPaymentCautionDialog")
        }
    }

    // 다회차 구매 수량 선택 팝업 노출 메소드
    override suspend fun showMultiQuantitySelectionDialog(activity: Activity, maxQuantity: Int): Result<Int> {
        return suspendCancellableCoroutine { continuation ->
            NUIStoreMultiQuantitySelectionDialog.newInstance(activity, maxQuantity).apply {
                // The quantity chosen in the dialog becomes the Result value. Cancelling is
                // handled by MultiQuantitySelectionCancelled.
                setPurchaseButtonCallback { selectedQuantity ->
                    continuation.resume(Result.success(selectedQuantity))
                }
                setCancelButtonCallback(MultiQuantitySelectionCancelled(continuation))
            }.show(activity.fragmentManager, "NXPStoreMultiQuantitySelectionDialog")
        }
    }

    // 시뮬레이션 결제 진행하는 메소드
    override suspend fun simulateOutOfAppPayment(activity: Activity, productId: String, isPromotion: Boolean): Boolean {
        // A vendor without test support returns false without submitting any job. A vendor
        // initialization failure also yields false.
        return (NUIVendorHolder.get.vendor as? NUITestSupportVendor)?.let { impl ->
            serialJobManager.submit {
                vendorInitialize(activity.applicationContext).fold(
                    onSuccess = {
                        NUILoadingProgressBar().apply {
                            show(activity = activity)
                        }.run {
                            // The progress bar is shown before the simulated payment and hidden
                            // after it returns. The simulation's Boolean is the result.
                            impl.simulateOutOfAppPayment(activity, productId, isPromotion).also { hide() }
                        }
                    },
                    onFailure = { false }
                )
            }
        } ?: false
    }

    // NUIStoreTestSupportClient
    override suspend fun checkPurchasableItem(context: Context, itemCode: String): Result<NUIStoreItem> {
        // This runs outside the serial job and needs no store initialization. The session check
        // comes before the item code check, so a logged-out caller gets invalidUser even when
        // itemCode is blank.
        val session = NXToySessionManager.getInstance().getValidSession()
        if (session == null) {
            return Result.failure(NUIStoreLocalizedErrors(context).invalidUser("not logged in user."))
        }
        if (itemCode.isBlank()) {
            return Result.failure(NUIStoreLocalizedErrors(context).parameterInvalid("invalid itemCode."))
        }

        // The stamp country check decides purchasability. A failure is logged and wrapped with
        // stampError, the same way as in stampInitialize.
        return NXPStampApiService().checkCountry(
            api = NXPStampApi.Sdk(
                NXPStampApi.SdkApi.CheckCountry(
                    ticket = NUIStore.ticket,
                    clientId = NUIStore.clientId,
                    userId = session.userId,
                    itemCode = itemCode
                )
            )
        ).fold(
            onSuccess = { checkSuccess ->
                NUIStoreLog.dd("[check/country - success] responseObject:${checkSuccess}")
                Result.success(NUIStoreItem(itemCode = itemCode, isPurchasable = checkSuccess.isPurchasable))
            },
            onFailure = { error ->
                val checkFailure = error as NXPError
                NUIStoreLog.i(Store.STAMP, "[check/country - fail]", mapOf(NUIStoreLog.StoreFeatureKey.StoreError to checkFailure.toJsonString().toString()))
                Result.failure(NUIStoreErrors.stampError(checkFailure))
            }
        )
    }

    override suspend fun clearTransactions(context: Context) {
        // A vendor without test support makes this return at once, with nothing submitted.
        val impl = NUIVendorHolder.get.vendor as? NUITestSupportVendor ?: return
        serialJobManager.submit {
            // If vendor initialization fails, the clear is skipped without any error being
            // reported to the caller.
            vendorInitialize(context).getOrNull() ?: return@submit
            impl.clearTransactions()
        }
    }
}
