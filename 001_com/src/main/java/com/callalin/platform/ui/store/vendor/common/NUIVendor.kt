/*
 * Declares the core store vendor contract: identity and readiness properties, plus suspend
 * operations to initialize with a context, look up one or many products, list purchases, launch a
 * purchase from an activity and consume it by token. Each operation reports success or failure
 * through a Result, so callers handle errors as values, and every vendor is also Disposable.
 */
package com.callalin.platform.ui.store.vendor.common

import android.app.Activity
import android.content.Context
import com.callalin.platform.ui.store.Disposable

internal interface NUIVendor : Disposable {
    val name: String
    val marketType: String
    val countryCode: String
    val internalInfo: String
    val isReadyVendor: Boolean
    val isNotReadyVendor: Boolean

    suspend fun initialize(context: Context): Result<Unit>
    suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct>
    suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>>
    suspend fun queryPurchases(): Result<List<NUIVendorPurchase>>
    suspend fun purchaseProduct(
        activity: Activity,
        productId: String,
        quantity: Int,
        payload: String,
        encryptedUserId: String
    ): Result<NUIVendorPurchase>
    suspend fun consumePurchase(consumeToken: String): Result<Unit>
}
