/*
 * Implements the store and test-support interfaces by passing each call, with its arguments and
 * callback unchanged, to the NPStoreAndroidImpl object that getStore returns. NPStore holds no
 * state of its own, so results and callbacks come entirely from that implementation, and any order
 * of calls it needs applies here too. Two groups of overloads sit side by side: one takes the
 * billing package's info types and the other takes NUI parameter models, and both report through
 * the same result types. setActivityForDebug is the one member that checks the target's type
 * before forwarding.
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

internal class NPStore:
    NPStoreForAndroid,
    NPStoreForTestSupport {

    /**
     * Single point that selects the delegate; every override reaches NPStoreAndroidImpl through
     * here, so switching the implementation means changing only this return.
     */
    private fun getStore(): NPStoreForAndroid {
        return NPStoreAndroidImpl
    }

    override fun checkPurchasableItem(
        context: Context,
        itemCode: String,
        callback: (NXToyBillingCheckPurchasableItemResult) -> Unit
    ) {
        getStore().checkPurchasableItem(context, itemCode, callback)
    }

    override fun deliverOoapEntitlement(
        context: Context,
        entitlementInfo: NPDeliverOoapEntitlementInfo,
        callback: (NPDeliverOoapEntitlementResult) -> Unit
    ) {
        getStore().deliverOoapEntitlement(context, entitlementInfo, callback)
    }

    override fun dispose() {
        getStore().dispose()
    }

    /**
     * No check is made here on the token, so an empty string reaches the delegate as is.
     */
    override fun finish(
        stampToken: String, callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().finish(stampToken, callback)
    }

    override fun getOoapEntitlements(
        context: Context,
        entitlementsInfo: NPGetOoapEntitlementsInfo,
        callback: (NPGetOoapEntitlementsResult) -> Unit
    ) {
        getStore().getOoapEntitlements(context, entitlementsInfo, callback)
    }

    override fun initializeIAP(context: Context) {
        getStore().initializeIAP(context)
    }

    override fun openPaymentMethodsManagement(activity: Activity) {
        getStore().openPaymentMethodsManagement(activity)
    }

    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        getStore().openSubscriptionManagement(activity, productId)
    }

    override fun requestPayment(
        activity: Activity,
        paymentInfo: NXPPaymentInfo,
        callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().requestPayment(activity, paymentInfo, callback)
    }

    override fun requestPaymentV2(
        activity: Activity, paymentInfo: NXPPaymentInfoV2, callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().requestPaymentV2(activity, paymentInfo, callback)
    }

    override fun requestProduct(
        context: Context, productIds: List<String>, callback: (NXToyRequestProductsResult) -> Unit
    ) {
        getStore().requestProduct(context, productIds, callback)
    }

    override fun requestStoreReview(activity: Activity) {
        getStore().requestStoreReview(activity)
    }

    /**
     * Both activity and restoreInfo may be null and are forwarded as null; showProgressIndicator
     * is passed along as given.
     */
    override fun restore(
        activity: Activity?,
        restoreInfo: NXPRestoreInfo?,
        showProgressIndicator: Boolean,
        callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().restore(activity, restoreInfo, showProgressIndicator, callback)
    }

    /**
     * The delegate is typed only as NPStoreForAndroid, so the call reaches setActivityForDebug
     * only when that object also implements NPStoreForTestSupport.
     */
    override fun setActivityForDebug(activity: Activity?) {
        getStore().let {
            // Because let is inline, this return leaves setActivityForDebug itself, making the
            // call a silent no-op with no error when test support is absent.
            if (it !is NPStoreForTestSupport) return
            it.setActivityForDebug(activity)
        }
    }

    override fun setOutOfAppPurchaseObserver(
        context: Context, observer: NXPBillingOutOfAppPurchasesObserver
    ) {
        getStore().setOutOfAppPurchaseObserver(context, observer)
    }

    /**
     * Overload taking NUI parameter models instead of NPDeliverOoapEntitlementInfo; Kotlin picks
     * it by the static type of the second argument.
     */
    override fun deliverOoapEntitlement(
        context: Context,
        params: NUIDeliverOoapEntitlementParams,
        callback: (NPDeliverOoapEntitlementResult) -> Unit
    ) {
        getStore().deliverOoapEntitlement(context, params, callback)
    }

    override fun getOoapEntitlements(
        context: Context,
        params: NUIGetOoapEntitlementsParams,
        callback: (NPGetOoapEntitlementsResult) -> Unit
    ) {
        getStore().getOoapEntitlements(context, params, callback)
    }

    override fun requestPayment(
        activity: Activity,
        params: NUIPurchaseParams,
        callback: (NXToyBillingResult) -> Unit
    ) {
        getStore().requestPayment(activity, params, callback)
    }

    /**
     * Unlike the other restore, this form has no progress indicator flag.
     */
    override fun restore(activity: Activity?, params: NUIRestoreParams, callback: (NXToyBillingResult) -> Unit) {
        getStore().restore(activity, params, callback)
    }
}
