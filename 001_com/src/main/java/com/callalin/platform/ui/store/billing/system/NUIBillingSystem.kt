package com.callalin.platform.ui.store.billing.system

import android.app.Activity
import com.callalin.platform.ui.store.NUIStoreViewDelegate
import com.callalin.platform.ui.store.model.NUIPurchaseParams
import com.callalin.platform.ui.store.model.NUIRestoreParams
import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.model.NUIStoreTransaction

/**
 * Store backend contract. getProducts reports failure through Result, while purchase and restore
 * return transactions that carry their own final status.
 */
internal interface NUIBillingSystem {

    /**
     * Returns list of products for the given ids
     */
    suspend fun getProducts(productIds: List<String>): Result<List<NUIStoreProduct>>

    /**
     * @param params purchase params for single item
     * @return transaction object
     */
    suspend fun purchase(activity: Activity, params: NUIPurchaseParams, viewDelegate: NUIStoreViewDelegate): NUIStoreTransaction

    /**
     * @param params restore params
     * @return list of transaction objects
     */
    suspend fun restore(params: NUIRestoreParams): List<NUIStoreTransaction>
}
