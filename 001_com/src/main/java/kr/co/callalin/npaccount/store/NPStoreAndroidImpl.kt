/*
 * Bridges the SDK's billing API to the NUIStore layer. Each request turns SDK info objects into
 * NUI params and calls NUIStore.store inside a fresh coroutine on the main dispatcher. It then
 * maps the NUI models back into NXToy/NP result models through the private createBy overloads and
 * passes them to the caller's callback. Store failures are written into the result's error fields
 * rather than thrown. The only shared state is held by NUIStore: its store instance, the debug
 * activity and deliveryVersion, which decides whether payment and restore results carry
 * transactions.
 */
package kr.co.callalin.npaccount.store

import android.app.Activity
import android.content.Context

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Store
import com.callalin.platform.ui.store.NUIStore
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreServerlessInterface
import com.callalin.platform.ui.store.model.NUIBillingTransactionType
import com.callalin.platform.ui.store.model.NUIDeliverOoapEntitlementParams
import com.callalin.platform.ui.store.model.NUIGetOoapEntitlementsParams
import com.callalin.platform.ui.store.model.NUIOoapEntitlement
import com.callalin.platform.ui.store.model.NUIPaymentMode
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreItem
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.auth.result.NPDeliverOoapEntitlementResult
import kr.co.callalin.npaccount.auth.result.NPGetOoapEntitlementsResult
import kr.co.callalin.npaccount.auth.result.NXToyBillingCheckPurchasableItemResult
import kr.co.callalin.npaccount.auth.result.NXToyBillingResult
import kr.co.callalin.npaccount.auth.result.NXToyRequestProductsResult
import kr.co.callalin.npaccount.auth.result.model.NPOoapEntitlement
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingDiscount
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingPeriod
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingPrice
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingProduct
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingStoreItem
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingSubscriptionIntroductory
import kr.co.callalin.npaccount.auth.result.model.NXToyBillingTransaction
import kr.co.callalin.npaccount.billing.NPDeliverOoapEntitlementInfo
import kr.co.callalin.npaccount.billing.NPGetOoapEntitlementsInfo
import kr.co.callalin.npaccount.billing.NXPBillingOutOfAppPurchasesObserver
import kr.co.callalin.npaccount.billing.NXPPaymentInfo
import kr.co.callalin.npaccount.billing.NXPPaymentInfoV2
import kr.co.callalin.npaccount.billing.NXPPaymentProduct
import kr.co.callalin.npaccount.billing.NXPRestoreInfo

object NPStoreAndroidImpl: NPStoreForAndroid, NPStoreForTestSupport {
    /**
     * Converts every transaction with createBy and stamps the given tag. An empty list gives an
     * empty billingTransactions list, not null. The payment and restore paths use it first and
     * then overlay error fields and the deliveryVersion rule.
     */
    fun makeBillingResult(transactions: List<NUIStoreTransaction>, requestTag: NXToyRequestTag): NXToyBillingResult {
        val result = NXToyBillingResult()
        result.requestTag = requestTag.value
        result.result.billingTransactions = transactions.map { createBy(it) }
        return result
    }

    override fun initializeIAP(context: Context) {
        NUIStore.initializeIAP(context)
    }

    /**
     * Skips the assignment only when the same non-null activity is already set. Passing null
     * always clears the field, and a different activity replaces it.
     */
    override fun setActivityForDebug(activity: Activity?) {
        if (NUIStore.activityForDebug != null && NUIStore.activityForDebug == activity) {
            return
        }
        NUIStore.activityForDebug = activity
    }

    /**
     * The callback is invoked once, on the main dispatcher. On failure it receives a tagged error
     * result; on success it receives a tagged result holding the converted product list.
     */
    override fun requestProduct(
        context: Context,
        productIds: List<String>,
        callback: (NXToyRequestProductsResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val requestProducts = NUIProductsParams.Builder(productIds).build()

            val storeResult = NUIStore.store.getProducts(context, requestProducts)
            // The failure is captured into a local first so the error path can call back and leave
            // the coroutine before the success branch is reached. The Throwable is cast to
            // NUIStoreError.
            var errorCode : NUIStoreError ? = null
            storeResult.onFailure {
                errorCode = it as NUIStoreError
            }
            errorCode?.also {
                callback(NXToyRequestProductsResult(it.code, it.errorDescription, it.failureReason, NXToyRequestTag.BillingRequestProduct.value))
                return@launch
            }

            storeResult.onSuccess {
                val result = NXToyRequestProductsResult()
                result.requestTag = NXToyRequestTag.BillingRequestProduct.value
                result.result.products = it.map { product -> createBy(product) }
                ToyLog.d(
                    Store.SDK,
                    "billingRequestProducts result:$result"
                )
                callback(result)
            }
        }
    }

    /**
     * NXPPaymentInfo and NXPPaymentInfoV2 differ here only in how createPaymentParams builds the
     * NUIPurchaseParams. Both then run through the same purchase path below.
     */
    override fun requestPayment(
        activity: Activity,
        paymentInfo: NXPPaymentInfo,
        callback: (NXToyBillingResult) -> Unit
    ) {
        requestPayment(activity, paymentInfo.createPaymentParams(), callback)
    }

    override fun requestPayment(
        activity: Activity,
        params: NUIPurchaseParams,
        callback: (NXToyBillingResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // The purchase returns a pair of an optional error and one transaction. The
            // transaction is wrapped in a one-element list even when an error is present, so the
            // caller can see both the per-transaction state and the top-level error.
            val (error, result) = NUIStore.store.purchase(activity, params)
            val resultToy = makeBillingResult(listOf(result), NXToyRequestTag.BillingPayment)
            // Top-level error fields stay at their defaults when the purchase reports no error.
            // errorDetail holds the error's full string form, while errorText holds only its
            // description.
            error?.run {
                resultToy.errorCode = code
                resultToy.errorText = errorDescription
                resultToy.errorDetail = toString()
            }
            // v2 deliveryVersion 사용시 거래 목록을 비워서 전달함
            if (NUIStore.deliveryVersion == 2) {
                resultToy.result.billingTransactions = listOf()
            }

            ToyLog.d(
                Store.SDK,
                "billingRequestPayment with PaymentInfo result:$resultToy"
            )
            callback(resultToy)
        }
    }

    override fun requestPaymentV2(
        activity: Activity,
        paymentInfo: NXPPaymentInfoV2,
        callback: (NXToyBillingResult) -> Unit
    ) {
        requestPayment(activity, paymentInfo.createPaymentParams(), callback)
    }

    override fun restore(
        activity: Activity?,
        restoreInfo: NXPRestoreInfo?,
        showProgressIndicator: Boolean,
        callback: (NXToyBillingResult) -> Unit
    ) {
        // A null restoreInfo is replaced by a default NXPRestoreInfo, so callers may omit it. The
        // !! throws NullPointerException if createRestoreParams returns null.
        val paramInfo = restoreInfo ?: NXPRestoreInfo()
        restore(activity, paramInfo.createRestoreParams(showProgressIndicator)!!, callback)
    }

    override fun restore(
        activity: Activity?,
        params: NUIRestoreParams,
        callback: (NXToyBillingResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Unlike purchase, restore yields a list of transactions, possibly empty. That list is
            // converted as a whole, and any error is overlaid on the same result.
            val (error, transactions) = NUIStore.store.restore(activity, params)
            val result = makeBillingResult(transactions, NXToyRequestTag.BillingRestore)
            error?.run {
                result.errorCode = code
                result.errorText = errorDescription
                result.errorDetail = toString()
            }

            // v2 deliveryVersion 사용시 거래 목록을 비워서 전달함
            if (NUIStore.deliveryVersion == 2) {
                result.result.billingTransactions = listOf()
            }

            ToyLog.d(Store.SDK, "billingRestore with RestoreInfo result:$result")
            callback(result)
        }
    }

    /**
     * For a Result exactly one of exceptionOrNull and getOrNull is non-null, so only one of the
     * two branches below fires and the callback runs once. Unlike the other requests, no
     * requestTag is set on these results.
     */
    override fun checkPurchasableItem(
        context: Context,
        itemCode: String,
        callback: (NXToyBillingCheckPurchasableItemResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val storeResult = NUIStore.store.checkPurchasableItem(context, itemCode)

            storeResult.exceptionOrNull()?.also {
                val storeErrorResult = it as NUIStoreError
                callback(NXToyBillingCheckPurchasableItemResult(
                    storeErrorResult.code,
                    storeErrorResult.errorDescription,
                    storeErrorResult.failureReason
                ))
            }

            storeResult.getOrNull()?.also {
                val result = NXToyBillingCheckPurchasableItemResult()
                // Only isPurchasable and itemCode are carried over from the store item.
                result.result.item = createBy(it)

                callback(result)
            }
        }
    }

    /**
     * These three calls go straight to the store object on the caller's thread. They neither wrap
     * the call in a coroutine nor invoke a callback.
     */
    override fun openSubscriptionManagement(activity: Activity, productId: String?) {
        NUIStore.store.openSubscriptionManagement(activity, productId)
    }

    override fun openPaymentMethodsManagement(activity: Activity) {
        NUIStore.store.openPaymentMethodsManagement(activity)
    }

    override fun requestStoreReview(activity: Activity) {
        NUIStore.store.requestStoreReview(activity)
    }

    override fun dispose() {
        NUIStore.dispose()
    }

    /**
     * Finishing is available only when the current store also implements
     * NUIStoreServerlessInterface. Otherwise the callback runs immediately and synchronously with
     * BILLING_STORE_NOT_SUPPORT_ERR, before any coroutine is started.
     */
    override fun finish(stampToken: String, callback: (NXToyBillingResult) -> Unit) {
        val store = NUIStore.store as? NUIStoreServerlessInterface
        if (store == null) {
            callback(NXToyBillingResult(NXToyErrorCode.BILLING_STORE_NOT_SUPPORT_ERR.code, "Not support.", "", NXToyRequestTag.BillingFinish.value))
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val result = store.finish(stampToken)
            val errorResult: NUIStoreError? = result.exceptionOrNull() as NUIStoreError?

            if (errorResult == null) {
                // On success the reply is built locally rather than from store data. It holds one
                // transaction with only the given stampToken and the Finished state set, so
                // products, type and stampId stay at their defaults.
                callback(NXToyBillingResult().apply {
                    requestTag = NXToyRequestTag.BillingFinish.value
                    val tranaction = NXToyBillingTransaction()
                    tranaction.stampToken = stampToken
                    tranaction.state = NXToyBillingTransaction.State.Finished
                    this.result.billingTransactions = listOf(tranaction)
                })
            } else {
                // On failure the result carries the error's failureReason as its detail. Other
                // paths here use the error's toString instead.
                callback(errorResult.run {
                    NXToyBillingResult(
                        code,
                        errorDescription,
                        failureReason,
                        NXToyRequestTag.BillingFinish.value
                    )
                })
            }
        }
    }

    override fun deliverOoapEntitlement(
        context: Context,
        entitlementInfo: NPDeliverOoapEntitlementInfo,
        callback: (NPDeliverOoapEntitlementResult) -> Unit
    ) {
        deliverOoapEntitlement(context, entitlementInfo.createParams(), callback)
    }

    /**
     * Both overloads end here. The info-object variant only converts to
     * NUIDeliverOoapEntitlementParams first.
     */
    override fun deliverOoapEntitlement(
        context: Context,
        params: NUIDeliverOoapEntitlementParams,
        callback: (NPDeliverOoapEntitlementResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // This store call returns an error object directly rather than a Result. Its code,
            // description and string form are copied every time, so the outcome has to be read
            // from the code the store supplies.
            val error = NUIStore.store.deliverOoapEntitlement(context, params)
            val result = NPDeliverOoapEntitlementResult().apply {
                errorCode = error.code
                errorText = error.errorDescription
                errorDetail = error.toString()
            }

            ToyLog.d(Store.SDK, "deliverOoapEntitlement result:$result")
            callback(result)
        }
    }

    override fun getOoapEntitlements(
        context: Context,
        entitlementsInfo: NPGetOoapEntitlementsInfo,
        callback: (NPGetOoapEntitlementsResult) -> Unit
    ) {
        getOoapEntitlements(context, entitlementsInfo.createParams(), callback)
    }

    override fun getOoapEntitlements(
        context: Context,
        params: NUIGetOoapEntitlementsParams,
        callback: (NPGetOoapEntitlementsResult) -> Unit
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val entitlementResult = NUIStore.store.getOoapEntitlements(context, params)

            val result = NPGetOoapEntitlementsResult()

            // Error fields and entitlements are filled independently from the same Result, so only
            // one of them is populated. The callback always fires once with the tag left unset.
            val errorResult: NUIStoreError? = entitlementResult.exceptionOrNull() as NUIStoreError?
            errorResult?.also {
                result.apply {
                    errorCode = it.code
                    errorText = it.errorDescription
                    errorDetail = errorResult.toString()
                }
            }

            entitlementResult.getOrNull()?.also {
                result.result.entitlements = it.map { entitlement: NUIOoapEntitlement -> createBy(entitlement) }
            }

            ToyLog.d(Store.SDK, "getOoapEntitlements result:$result")
            callback(result)
        }
    }

    override fun setOutOfAppPurchaseObserver(
        context: Context,
        observer: NXPBillingOutOfAppPurchasesObserver
    ) {
        // The observer's onPurchasesUpdated is registered as a method reference. The registration
        // runs inside a main-dispatcher coroutine, so it completes after this method has returned.
        CoroutineScope(Dispatchers.Main).launch {
            NUIStore.store.setOutOfAppPurchasesObserver(context, observer::onPurchasesUpdated)
        }
    }

    /**
     * Maps AutoRenewable to "subscription", Consumable to "inapp" and any other type to "unknown".
     * The valid flag becomes an Int, 1 for true and 0 for false; for example, valid=false gives 0.
     */
    private fun createBy(product: NUIStoreProduct): NXToyBillingProduct {
        val convertProduct = NXToyBillingProduct()
        convertProduct.type = when (product.type) {
            NUIProductType.AutoRenewable -> "subscription"
            NUIProductType.Consumable -> "inapp"
            else -> "unknown"
        }
        convertProduct.valid = if (product.valid) 1 else 0
        convertProduct.productId = product.id
        convertProduct.localizedTitle = product.localizedTitle
        convertProduct.localizedDescription = product.localizedDescription
        convertProduct.localizedPrice = product.localizedPrice
        convertProduct.priceAmountMicros = product.priceAmountMicros
        convertProduct.priceCurrencyCode = product.priceCurrencyCode
        // The period unit is passed as its enum name string. A null period or a null introductory
        // map stays null on the converted product.
        convertProduct.subscriptionPeriod = product.subscriptionPeriod?.run {
            NXToyBillingPeriod(
                numberOfPeriods,
                unit.name
            )
        }
        convertProduct.subscriptionIntroductory = product.subscriptionIntroductory?.run {
            NXToyBillingSubscriptionIntroductory().apply {
                // this@run is the introductory map keyed by payment mode. Each entry becomes one
                // discount, and its key picks which of payAsYouGo, payUpFront or freeTrial it
                // fills. Modes absent from the map leave their field unset.
                for ((key, value) in this@run) {
                    val discount = NXToyBillingDiscount(
                        NXToyBillingPeriod(value.period.numberOfPeriods, value.period.unit.name),
                        value.cycles,
                        value.price?.run {
                            NXToyBillingPrice(
                                localizedPrice,
                                priceAmountMicros,
                                priceCurrencyCode
                            )
                        },
                    )
                    when (key) {
                        NUIPaymentMode.PayAsYouGo -> payAsYouGo = discount
                        NUIPaymentMode.PayUpFront -> payUpFront = discount
                        NUIPaymentMode.FreeTrial -> freeTrial = discount
                    }
                }
            }
        }

        return convertProduct
    }

    private fun createBy(storeItem: NUIStoreItem): NXToyBillingStoreItem {
        return NXToyBillingStoreItem().also { item ->
            item.isPurchasable = storeItem.isPurchasable
            item.itemCode = storeItem.itemCode
        }
    }

    /**
     * The state is resolved from the NUI status's raw value through
     * NXToyBillingTransaction.State.getStateFromValue. The SDK state therefore follows whatever
     * raw value the store reports.
     */
    private fun createBy(transaction: NUIStoreTransaction): NXToyBillingTransaction {
        val billingTransaction = NXToyBillingTransaction()
        billingTransaction.state = NXToyBillingTransaction.State.getStateFromValue(transaction.status.rawValue)
        // Transaction products carry only productId and quantity. The entitlement conversion below
        // also copies name and price.
        billingTransaction.products = transaction.products.map { product ->
            NXPPaymentProduct().apply {
                productId = product.productId
                quantity = product.quantity
            }
        }

        // Only Subscription maps to Type.Subscription; every other transaction type becomes Inapp.
        billingTransaction.type = when (transaction.type) {
            NUIBillingTransactionType.Subscription -> NXToyBillingTransaction.Type.Subscription
            else -> NXToyBillingTransaction.Type.Inapp
        }

        billingTransaction.stampId = transaction.stampId
        billingTransaction.stampToken = transaction.stampToken
        // The service payload is passed through NXStringUtil.base64DecodeStr before being stored
        // on the transaction.
        billingTransaction.servicePayload = NXStringUtil.base64DecodeStr(transaction.servicePayload)
        // The transaction's own error is copied into the converted transaction's error object as
        // code, description text and the full string form. Without an error that object keeps its
        // defaults.
        transaction.error?.run {
            billingTransaction.apply {
                error.code = code
                error.message = errorDescription
                error.description = this@run.toString()
            }
        }

        return billingTransaction
    }

    /**
     * Copies the stamp identifiers and the full product details, including name and price, into an
     * NPOoapEntitlement.
     */
    private fun createBy(entitlement: NUIOoapEntitlement): NPOoapEntitlement {
        return NPOoapEntitlement().apply {
            stampId = entitlement.stampId
            stampToken = entitlement.stampToken
            products = entitlement.products.map { product ->
                NXPPaymentProduct().apply {
                    productId = product.productId
                    quantity = product.quantity
                    name = product.name
                    price = product.price
                }
            }
        }
    }
}
