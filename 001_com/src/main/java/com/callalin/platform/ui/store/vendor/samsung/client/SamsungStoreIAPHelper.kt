/*
 * Turns the Samsung IapHelper's callback-based calls into suspending functions that return Result
 * values. startServiceConnection must run first, because it assigns the lateinit helper. Until
 * then, each suspend call fails fast with notInitializedError. Each call suspends on
 * suspendCancellableCoroutine until its SDK listener fires. A nonzero errorCode becomes a failure
 * through SamsungStoreErrorConverter, and each listener branch resumes once and then returns.
 * queryPurchases keeps only consumable owned items through handlePurchase, and
 * getProductsDetailsAsync trims the returned products to those whose itemId occurs in the
 * requested id string.
 */
package com.callalin.platform.ui.store.vendor.samsung.client

import android.content.Context

import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.samsung.android.sdk.iap.lib.constants.HelperDefine
import com.samsung.android.sdk.iap.lib.helper.IapHelper
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo
import com.samsung.android.sdk.iap.lib.vo.ErrorVo
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo

import java.util.ArrayList

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

internal class SamsungStoreIAPHelper {

    /**
     * Assigned only in startServiceConnection; isReady reads its initialized state, and that check
     * guards every suspend call from touching it before assignment.
     */
    private lateinit var iapHelper: IapHelper
    /**
     * Passed as the product type to getOwnedList; the product details call only uses it in log
     * text.
     */
    private val productType = "item"
    private val IAP_MODE = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION
    /**
     * Built once per instance and returned as the failure of every call made before
     * startServiceConnection.
     */
    private val notInitializedError: NUIStoreError = NUIStoreErrors.vendorNotInitializedError(
        "IAPHelper is not ready. Try startServiceConnection()."
    )

    init {
        NUIStoreLog.dd( "Create SamsungStore IAP Helper.")
    }

    fun startServiceConnection(context: Context): Result<Unit> {
        // A repeat call reassigns the helper from getInstance and applies the mode again; there is
        // no failure path, so the result is always success.
        iapHelper = IapHelper.getInstance(context)
        iapHelper.setOperationMode(IAP_MODE)
        return Result.success(Unit)
    }

    /**
     * Only logs; iapHelper stays assigned, so isReady keeps returning true afterwards.
     */
    fun destroy() {
        NUIStoreLog.dd( "Destroying the IAP Client.")
    }

    suspend fun queryPurchases(): Result<List<OwnedProductVo>> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }

        // No cancellation handler is registered, so cancelling the caller does not stop the SDK
        // request; the coroutine waits until onGetOwnedProducts runs.
        return suspendCancellableCoroutine { cont ->
            iapHelper.getOwnedList(
                productType,
                object : OnGetOwnedListListener {
                    override fun onGetOwnedProducts(
                        result: ErrorVo,
                        ownedList: ArrayList<OwnedProductVo>
                    ) {
                        // Zero is the only code treated as success; any other value is logged with
                        // the dumped ErrorVo and converted into a failure.
                        if (result.errorCode != 0) {
                            NUIStoreLog.e(
                                Store.VENDOR,
                                "Querying purchases($productType) got an error.",
                                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to result.dump())
                            )
                            cont.resume(Result.failure(SamsungStoreErrorConverter.convertCode(result)))
                            return
                        }

                        NUIStoreLog.dd( "Querying purchases successful.")
                        // mapNotNull drops every entry for which handlePurchase returns null. For
                        // example, three owned items of which one is consumable give a list of
                        // one. An empty owned list gives success with an empty list.
                        val loadPurchases = ownedList.mapNotNull(this@SamsungStoreIAPHelper::handlePurchase)
                        cont.resume(Result.success(loadPurchases))
                    }
                }
            )
        }
    }

    suspend fun startPaymentFlow(
        productId: String,
        obfuscatedAccountId: String,
        obfuscatedProfileId: String
    ): Result<PurchaseVo> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }

        return suspendCancellableCoroutine { cont ->
            iapHelper.startPayment(
                productId,
                obfuscatedAccountId,
                obfuscatedProfileId,
                object : OnPaymentListener {
                    override fun onPayment(iapResult: ErrorVo, vo: PurchaseVo?) {
                        if (iapResult.errorCode != 0) {
                            // Error code 1 means the user canceled the payment
                            if (iapResult.errorCode == 1) {
                                NUIStoreLog.v("Start Payment Response - User canceled the purchase.")
                            } else {
                                NUIStoreLog.e(
                                    Store.VENDOR,
                                    "Start Payment Response - Got an error.",
                                    mapOf(NUIStoreLog.StoreFeatureKey.StoreError to iapResult.dump())
                                )
                            }
                            // A user cancel and any other error both end here with the converted
                            // failure; they differ only in how they are logged.
                            cont.resume(Result.failure(SamsungStoreErrorConverter.convertCode(iapResult)))
                            return
                        }

                        NUIStoreLog.d(Store.VENDOR, "Response from Get Start Payment.",
                            mapOf(
                                NUIStoreLog.StoreFeatureKey.StoreVendorTransaction to (vo?.dump() ?: "null")
                            )
                        )
                        // A zero error code with no PurchaseVo is still treated as a failure,
                        // reported as a user-cancel error rather than success.
                        if (vo == null) {
                            cont.resume(Result.failure(NUIStoreErrors.vendorPurchaseUserCancelError("_purchaseVo is null.")))
                            return
                        }

                        NUIStoreLog.v("Start Payment Response - Successful purchase.")
                        cont.resume(Result.success(vo))
                    }
                }
            )
        }
    }

    suspend fun consume(purchaseId: String): Result<Unit> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }

        return suspendCancellableCoroutine { cont ->
            iapHelper.consumePurchasedItems(
                purchaseId,
                object : OnConsumePurchasedItemsListener {
                    override fun onConsumePurchasedItems(
                        errorVo: ErrorVo,
                        consumeList: ArrayList<ConsumeVo>
                    ) {
                        if (errorVo.errorCode != 0) {
                            NUIStoreLog.e(
                                Store.VENDOR,
                                "Consume async got an error.",
                                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to errorVo.dump())
                            )

                            val storeError = SamsungStoreErrorConverter.convertCode(errorVo)
                            cont.resume(Result.failure(storeError))
                            return
                        }

                        // A zero error code with no ConsumeVo entries is reported as an
                        // item-not-owned failure, which covers a purchase that was already
                        // consumed.
                        if (consumeList.isEmpty()) {
                            NUIStoreLog.e(Store.VENDOR, "In consume, purchase object not exist. Already consumed.")
                            cont.resume(
                                Result.failure(
                                    NUIStoreErrors.vendorItemNotOwnedError(
                                        "_consumeList is null or empty"
                                    )
                                )
                            )
                            return
                        }

                        NUIStoreLog.dd( "Consume async successful.")
                        cont.resume(Result.success(Unit))
                    }
                }
            )
        }
    }

    suspend fun getProductsDetailsAsync(
        productIds: String
    ): Result<List<ProductVo>> {
        if (!isReady()) {
            return Result.failure(notInitializedError)
        }

        // productIds goes to the SDK unchanged as one string, so several ids must already be
        // joined by the caller.
        return suspendCancellableCoroutine { cont ->
            iapHelper.getProductsDetails(
                productIds,
                object : OnGetProductsDetailsListener {
                    override fun onGetProducts(iapResult: ErrorVo, productList: ArrayList<ProductVo>) {
                        if (iapResult.errorCode != 0) {
                            NUIStoreLog.e(
                                Store.VENDOR,
                                "Get ProductDetails Response($productType) - Got an error",
                                mapOf(NUIStoreLog.StoreFeatureKey.StoreError to iapResult.dump())
                            )

                            cont.resume(Result.failure(SamsungStoreErrorConverter.convertCode(iapResult)))
                            return
                        }

                        NUIStoreLog.dd( "Response from Get ProductDetails($productType). productList: ${productList.map { "ProductVo(${it.dump()})" }}")
                        // String.contains is a substring test, not an exact id match. With
                        // productIds "coin_100", an itemId of "coin" or "coin_1" would also be
                        // kept. Products whose itemId does not occur anywhere in the string are
                        // dropped.
                        val matchingProductDetails = productList.filter { productVo ->
                            productIds.contains(productVo.itemId)
                        }
                        cont.resume(Result.success(matchingProductDetails))
                    }
                }
            )
        }
    }

    /**
     * Logs each owned product, then acts as the filter for queryPurchases, returning the product
     * itself or null.
     */
    private fun handlePurchase(purchase: OwnedProductVo): OwnedProductVo? {
        NUIStoreLog.d(Store.VENDOR, "Got a verified.",
            mapOf(
                NUIStoreLog.StoreFeatureKey.StoreVendorTransaction to purchase.toString()
            )
        )

        // Comparing with true means a null or false isConsumable both drop the item.
        return if (purchase.isConsumable == true) {
            purchase
        } else {
            null
        }
    }

    /**
     * True once startServiceConnection has run at least once on this instance; nothing resets it.
     */
    fun isReady(): Boolean {
        return this::iapHelper.isInitialized
    }
}
