/*
 * Wraps a Play Billing ProductDetails as a vendor product that is always valid and always typed
 * Consumable. Price text, micros and currency come from the one-time purchase offer; when that
 * offer is null, as for products without one, they fall back to an empty string or zero.
 */
package com.callalin.platform.ui.store.vendor.google

import com.android.billingclient.api.ProductDetails
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct

internal data class NUIGoogleStoreProduct(
    val original: ProductDetails
) : NUIVendorProduct {
    private val oneTimePurchaseOfferDetails = original.oneTimePurchaseOfferDetails

    override val id: String = original.productId
    override val valid: Boolean = true
    override val type: NUIProductType = NUIProductType.Consumable
    override val localizedTitle: String = original.name
    override val localizedDescription: String = original.description
    override val localizedPrice: String = oneTimePurchaseOfferDetails?.formattedPrice ?: ""
    /**
     * Micros are millionths of the currency unit, so a price of 1.99 arrives as 1990000.
     */
    override val priceAmountMicros: Long = oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0L
    override val priceCurrencyCode: String = oneTimePurchaseOfferDetails?.priceCurrencyCode ?: ""
}
