/*
 * Declares the subscription side of a store vendor: querying and acknowledging purchases, and
 * opening the subscription and payment-method management screens from an activity.
 */
package com.callalin.platform.ui.store.vendor.common

import android.app.Activity

internal interface NUISubscriptionVendor {
    suspend fun querySubscriptions(): Result<List<NUIVendorPurchase>>
    suspend fun acknowledgePurchase(acknowledgeToken: String): Result<Unit>
    fun openSubscriptionManagement(activity: Activity, productId: String?)
    fun openPaymentMethodsManagement(activity: Activity)
}
