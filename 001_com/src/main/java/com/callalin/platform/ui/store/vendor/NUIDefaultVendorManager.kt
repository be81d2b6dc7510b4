/*
 * A fallback NUIVendor for when no real store vendor can be set up. It reports itself as never
 * ready. Each suspend operation returns a failure that wraps the reason error inside a
 * vendor-not-initialized error, so callers always see that one error kind and can find the
 * underlying cause within it. The instance holds no state besides that reason, and disposing it
 * only writes a log entry.
 */
package com.callalin.platform.ui.store.vendor

import android.app.Activity
import android.content.Context
import com.callalin.platform.ui.store.NUIStoreError
import com.callalin.platform.ui.store.NUIStoreErrors
import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.vendor.common.NUIVendor
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorPurchase

/**
 * Default vendor manager used when no store vendor could be set up; every operation fails with [reasonError].
 */
class NUIDefaultVendorManager(
    private val reasonError: NUIStoreError
) : NUIVendor {

    /**
     * The identity values are empty strings; only name has a fixed value, which tells this
     * fallback apart in logs.
     */
    override val marketType: String
        get() = ""

    override val name: String
        get() = "DefaultVendor"

    override val internalInfo: String
        get() = ""

    override val countryCode: String
        get() = ""

    /**
     * Derived from isReadyVendor, so it is always true for this class.
     */
    override val isNotReadyVendor: Boolean
        get() = !isReadyVendor

    override val isReadyVendor: Boolean
        get() = false

    /**
     * Initialization fails as well, so this vendor can never become ready.
     */
    override suspend fun initialize(context: Context): Result<Unit> {
        return Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))
    }

    /**
     * There is nothing to release, so disposal only logs.
     */
    override fun dispose() {
        NUIStoreLog.dd("[dispose]")
    }

    override suspend fun requestProducts(productIds: List<String>): Result<List<NUIVendorProduct>> {
        return Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))
    }

    override suspend fun queryPurchases(): Result<List<NUIVendorPurchase>> {
        return Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))
    }

    override suspend fun checkPurchasableProduct(productId: String): Result<NUIVendorProduct> {
        return Result.failure(
            NUIStoreErrors.vendorNotInitializedError(error = reasonError)
        )
    }

    /**
     * All arguments are ignored, and no purchase flow is started on the activity.
     */
    override suspend fun purchaseProduct(
        activity: Activity,
        productId: String,
        quantity: Int,
        payload: String,
        encryptedUserId: String
    ): Result<NUIVendorPurchase> {
        return Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))
    }

    /**
     * Like every other operation, consuming fails with the same wrapped reason and does not use
     * the token.
     */
    override suspend fun consumePurchase(consumeToken: String): Result<Unit> {
        return Result.failure(NUIStoreErrors.vendorNotInitializedError(error = reasonError))
    }

}
