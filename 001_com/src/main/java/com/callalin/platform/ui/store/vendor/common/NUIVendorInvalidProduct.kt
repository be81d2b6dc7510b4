/*
 * Stands in as a vendor product for an id that cannot be offered: type Unknown, empty text and
 * currency, a zero price and valid false, none of which can change from outside.
 */
package com.callalin.platform.ui.store.vendor.common

import com.callalin.platform.ui.store.model.NUIProductType

data class NUIVendorInvalidProduct(
    override val id: String
) : NUIVendorProduct {
    override val type = NUIProductType.Unknown
    override val localizedTitle = ""
    override val localizedDescription = ""
    override val localizedPrice = ""
    override var priceAmountMicros: Long = 0L
        private set
    override val priceCurrencyCode = ""
    override var valid: Boolean = false
        private set
}
