/*
 * Top-level product request pairing its parameters with the reply callback path.
 */
package com.callalin.platform.ui.cart

internal data class RequestProductsSpec(
    val params: RequestProductsParamSpec,
    val callback: String,
)
