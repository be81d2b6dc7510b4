/*
 * Adapts a Samsung product record to the common vendor product interface, copying its identity,
 * texts and price and marking every product valid.
 */
package com.callalin.platform.ui.store.vendor.samsung

import com.callalin.platform.ui.store.model.NUIProductType
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.samsung.android.sdk.iap.lib.vo.ProductVo
import kotlin.math.roundToLong

data class NUISamsungStoreProduct(val original: ProductVo, val dump: String = original.dump()) : NUIVendorProduct {

    override val id: String = original.itemId

    override val type: NUIProductType
        get() = if (original.type == "subscription") {
            NUIProductType.AutoRenewable
        } else NUIProductType.Consumable

    override val valid: Boolean = true

    override val localizedTitle: String = original.itemName

    override val localizedDescription: String = original.itemDesc

    override val localizedPrice: String = original.itemPriceString

    /**
     * The decimal price is scaled to millionths and rounded, so 1.99 becomes 1990000 even if the
     * multiplication lands just below it.
     */
    override val priceAmountMicros: Long = (original.itemPrice * 1000000).roundToLong()

    override val priceCurrencyCode: String = original.currencyCode
}
