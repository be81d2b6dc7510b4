/*
 * Declares the billing and store operations that a store implementation exposes, covering setup,
 * product lookup, purchase, restore and entitlement handling. Results come back through callbacks
 * rather than return values, and each callback is typed with its own result class. Several
 * operations appear twice, once with the billing package's info types and once with NUI parameter
 * models.
 */
package kr.co.callalin.npaccount.store

import android.app.Activity
import android.content.Context

import com.callalin.platform.ui.store.model.NUIDeliverOoapEntitlementParams
import com.callalin.platform.ui.store.model.NUIGetOoapEntitlementsParams
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams

import kr.co.callalin.npaccount.auth.result.NPDeliverOoapEntitlementResult
import kr.co.callalin.npaccount.auth.result.NPGetOoapEntitlementsResult
import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult
import kr.co.callalin.npaccount.billing.NPDeliverOoapEntitlementInfo
import kr.co.callalin.npaccount.billing.NPGetOoapEntitlementsInfo
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver
import kr.co.callalin.npaccount.billing.NXPPaymentInfo
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2
import kr.co.callalin.npaccount.billing.NXPRestoreInfo

internal interface NPStoreInterface {
    fun checkPurchasableItem(
        context: Context, itemCode: String, callback: (NXToyBillingCheckPurchasableItemResult) -> Unit
    )

    fun deliverOoapEntitlement(
        context: Context,
        entitlementInfo: NPDeliverOoapEntitlementInfo,
        callback: (NPDeliverOoapEntitlementResult) -> Unit
    )

    /**
     * Identified only by the stamp token string; the outcome arrives as an NXToyBillingResult.
     */
    fun finish(
        stampToken: String, callback: (NXToyBillingResult) -> Unit
    )

    fun getOoapEntitlements(
        context: Context,
        entitlementsInfo: NPGetOoapEntitlementsInfo,
        callback: (NPGetOoapEntitlementsResult) -> Unit
    )

    /**
     * Has no callback, so callers get no completion signal from this signature.
     */
    fun initializeIAP(context: Context)

    fun openPaymentMethodsManagement(activity: Activity)

    /**
     * productId may be null; implementations must accept that case.
     */
    fun openSubscriptionManagement(activity: Activity, productId: String?)

    fun requestPayment(
        activity: Activity, paymentInfo: NXPPaymentInfo, callback: (NXToyBillingResult) -> Unit
    )

    fun requestPaymentV2(
        activity: Activity, paymentInfo: NXPPaymentInfoV2, callback: (NXToyBillingResult) -> Unit
    )

    /**
     * Takes a list of product IDs in one call and answers with a single
     * NXToyRequestProductsResult.
     */
    fun requestProduct(context: Context, productIds: List<String>, callback: (NXToyRequestProductsResult) -> Unit)
    fun requestStoreReview(activity: Activity)

    /**
     * Activity and restoreInfo are both nullable, so implementations must handle a call with
     * neither.
     */
    fun restore(
        activity: Activity?,
        restoreInfo: NXPRestoreInfo?,
        showProgressIndicator: Boolean,
        callback: (NXToyBillingResult) -> Unit
    )

    fun setOutOfAppPurchaseObserver(
        context: Context, observer: NXPBillingOutOfAppPurchasesObserver
    )

    fun deliverOoapEntitlement(
        context: Context,
        params: NUIDeliverOoapEntitlementParams,
        callback: (NPDeliverOoapEntitlementResult) -> Unit
    )

    fun getOoapEntitlements(
        context: Context,
        params: NUIGetOoapEntitlementsParams,
        callback: (NPGetOoapEntitlementsResult) -> Unit
    )

    fun requestPayment(
        activity: Activity,
        params: NUIPurchaseParams,
        callback: (NXToyBillingResult) -> Unit
    )

    /**
     * NUI form of restore; it keeps the nullable activity but drops the progress indicator flag.
     */
    fun restore(activity: Activity?, params: NUIRestoreParams, callback: (NXToyBillingResult) -> Unit)
}
