/*
 * Adapts a ONE store ProductDetail to NUIVendorProduct, copying its fields once at construction
 * and deriving the product type and display price.
 */
package com.callalin.platform.ui.store.vendor.one

import com.gaa.sdk.iap.ProductDetail
import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct

internal data class NUIOneStoreProduct(val original: ProductDetail) : NUIVendorProduct {

    override val id: String = original.productId
    override val valid: Boolean = true

    override val type: NUIProductType get() {
        // Only the exact string "subscription" maps to AutoRenewable; every other type, including
        // null, falls through to Consumable.
        return if (original.type == "subscription") {
            NUIProductType.AutoRenewable
        } else {
            NUIProductType.Consumable
        }
    }

    override val localizedTitle: String = original.title
    override val localizedDescription: String = ""

    /**
     * KRW gets the won sign prefixed directly, so price "1100" becomes "￦1100"; other currencies
     * get the code and a space, as in "USD 0.99".
     */
    override val localizedPrice: String =
        if (original.priceCurrencyCode == "KRW") "￦" + original.price
        else original.priceCurrencyCode + " " + original.price

    override val priceAmountMicros: Long = (original.priceAmountMicros).toLong()
    override val priceCurrencyCode: String = original.priceCurrencyCode
}
