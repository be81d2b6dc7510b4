/*
 * Immutable store product record; an instance built from only an id is invalid, of Unknown type
 * and without a price.
 */
package com.callalin.platform.ui.store.model

/**
 * Because of this annotation, copy() is internal like the constructor, so other modules can read
 * instances but cannot build or alter them.
 */
@ConsistentCopyVisibility
data class NUIStoreProduct internal constructor(
    val id: String,
    val valid: Boolean = false,
    val type: NUIProductType = NUIProductType.Unknown,
    val localizedTitle: String = "",
    val localizedDescription: String = "",
    val localizedPrice: String = "",
    val priceAmountMicros: Long = 0,
    val priceCurrencyCode: String = "",
    val subscriptionPeriod: NUIStorePeriod? = null,
    val subscriptionIntroductory: Map<NUIPaymentMode, NUIStoreSubscriptionOffer>? = null
)
