package com.callalin.platform.ui.store.vendor.google.client

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.UnfetchedProduct

/**
 * A wrapper data class to hold the result from BillingClient.queryProductDetailsAsync.
 *
 * @property billingResult The [BillingResult] of the query.
 * @property productDetailsList A list of [ProductDetails] that were successfully fetched.
 * @property unfetchedProductList A list of [UnfetchedProduct] that could not be fetched.
 */
data class QueryProductDetailsResultWrapper(
    val billingResult: BillingResult,
    val productDetailsList: List<ProductDetails>,
    val unfetchedProductList: List<UnfetchedProduct>
)
