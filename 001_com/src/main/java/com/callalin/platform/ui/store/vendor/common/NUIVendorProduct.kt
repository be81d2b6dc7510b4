package com.callalin.platform.ui.store.vendor.common

import com.callalin.platform.ui.store.model.NUIProductType

/**
 * A product as a store vendor describes it. An id the vendor does not know is a
 * NUIVendorInvalidProduct with valid false.
 */
interface NUIVendorProduct {
    val id: String
    val valid: Boolean
    val type: NUIProductType
    val localizedTitle: String
    val localizedDescription: String
    val localizedPrice: String
    val priceAmountMicros: Long
    val priceCurrencyCode: String
}
