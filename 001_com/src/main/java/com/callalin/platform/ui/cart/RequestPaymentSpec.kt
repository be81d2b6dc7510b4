/*
 * Top-level payment request: its parameters plus the JavaScript callback path.
 */
package com.callalin.platform.ui.cart

internal data class RequestPaymentSpec(
    val params: RequestPaymentParamSpec,
    val callback: String,
)
