/*
 * Payment details parsed from web JSON; meta and servicePayload may be null.
 */
package com.callalin.platform.ui.cart

internal data class PaymentInfoSpec(
    val products: List<Map<String, String>>,
    val meta: Map<String, String>?,
    val servicePayload: Map<String, String>?,
)
