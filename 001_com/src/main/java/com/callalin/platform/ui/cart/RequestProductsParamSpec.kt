/*
 * Product identifiers whose details a web page requests from the store.
 */
package com.callalin.platform.ui.cart

internal data class RequestProductsParamSpec(
    val productIds: List<String>,
)
