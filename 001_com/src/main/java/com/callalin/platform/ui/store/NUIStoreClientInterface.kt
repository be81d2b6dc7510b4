/*
 * Declares what a store client offers: vendor and market identity, initialization flags, product
 * lookup, purchase and restore, management screens, out-of-app entitlements and review prompts.
 * Suspending calls return kotlin.Result or pair an optional NUIStoreError with transaction data,
 * so callers check the error rather than catching exceptions.
 */
package com.callalin.platform.ui.store

import android.app.Activity
import android.content.Context
import com.callalin.platform.ui.store.model.NUIDeliverOoapEntitlementParams
import com.callalin.platform.ui.store.model.NUIGetOoapEntitlementsParams
import com.callalin.platform.ui.store.model.NUIOoapEntitlement
import com.callalin.platform.ui.store.model.NUIProductsParams
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreItem
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction
import com.callalin.platform.ui.store.model.NUIVendorType

interface NUIStoreClientInterface {
    val marketType: String
    val vendorType: NUIVendorType
    val vendorInitialized: Boolean
    /**
     * Writable here, unlike vendorInitialized, so callers can set store state but not vendor
     * state.
     */
    var storeInitialized: Boolean
    var deliveryVersion: Int
    suspend fun getProducts(context: Context, params: NUIProductsParams): kotlin.Result<List<NUIStoreProduct>>
    suspend fun checkPurchasableItem(context: Context, itemCode: String): kotlin.Result<NUIStoreItem?>
    suspend fun setOutOfAppPurchasesObserver(context: Context, observer: (() -> Unit)?): Unit
    suspend fun purchase(activity: Activity, params: NUIPurchaseParams): Pair<NUIStoreError?, NUIStoreTransaction>
    suspend fun restore(activity: Activity?, params: NUIRestoreParams): Pair<NUIStoreError?, List<NUIStoreTransaction>>
    fun openPaymentMethodsManagement(activity: Activity)
    fun openSubscriptionManagement(activity: Activity, productId: String?)
    suspend fun getOoapEntitlements(context: Context, params: NUIGetOoapEntitlementsParams): kotlin.Result<List<NUIOoapEntitlement>>
    /**
     * Returns a non-null NUIStoreError for every outcome, so callers read its code rather than
     * testing for null.
     */
    suspend fun deliverOoapEntitlement(context: Context, params: NUIDeliverOoapEntitlementParams): NUIStoreError
    fun requestStoreReview(activity: Activity)
}
