/*
 * Declares test-only vendor hooks that clear recorded transactions and simulate an out-of-app
 * payment for a product.
 */
package com.callalin.platform.ui.store.vendor.common

import android.app.Activity

internal interface NUITestSupportVendor {
    suspend fun clearTransactions()
    suspend fun simulateOutOfAppPayment(activity: Activity, productId: String, isPromotion: Boolean): Boolean
}
