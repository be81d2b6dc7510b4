package com.callalin.platform.ui.store.vendor.google.client

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.callalin.core_ktx.core.extensions.safeResume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Queries for products available to the user to purchase.
 *
 * This is a suspending function that wraps [BillingClient.queryProductDetailsAsync].
 *
 * The result of the product query is returned in a [QueryProductDetailsResultWrapper] object.
 *
 * @param params A [QueryProductDetailsParams] object describing the query.
 * @return A [QueryProductDetailsResultWrapper] containing the result of the query.
 */
internal suspend fun BillingClient.queryProductDetailsAsyncCompat(params: QueryProductDetailsParams) =
    suspendCancellableCoroutine<QueryProductDetailsResultWrapper> {
        // The result is handed back whatever the response code, so callers must check
        // billingResult before trusting the lists.
        queryProductDetailsAsync(
            params,
            object : ProductDetailsResponseListener {
                override fun onProductDetailsResponse(
                    billingResult: BillingResult,
                    result: QueryProductDetailsResult
                ) {
                    val productDetailsList = result.productDetailsList
                    val unfetchedProductList = result.unfetchedProductList
                    // No cancellation handler is registered, so cancelling the coroutine does not
                    // stop the query; its callback still arrives here.
                    it.safeResume(
                        QueryProductDetailsResultWrapper(
                            billingResult = billingResult,
                            productDetailsList = productDetailsList,
                            unfetchedProductList = unfetchedProductList
                        )
                    )
                }
            }
        )
    }
