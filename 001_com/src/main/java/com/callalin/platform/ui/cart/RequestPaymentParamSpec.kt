/*
 * Wraps the paymentInfo object inside a payment request's params.
 */
package com.callalin.platform.ui.cart

internal data class RequestPaymentParamSpec(
    val paymentInfo: PaymentInfoSpec,
)
