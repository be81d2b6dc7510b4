/*
 * Converts any vendor product into the store-level NUIStoreProduct by copying the shared fields
 * one to one, adding the subscription fields only when the source is a subscription product.
 */
package com.callalin.platform.ui.store.vendor.extensions

import com.callalin.platform.ui.store.model.NUIStoreProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorProduct
import com.callalin.platform.ui.store.vendor.common.NUIVendorSubscriptionProduct

fun NUIVendorProduct.toStoreProduct(): NUIStoreProduct {
    // The smart cast on this check exposes subscriptionPeriod and subscriptionIntroductory, which
    // plain vendor products lack.
    if (this is NUIVendorSubscriptionProduct) {
        return NUIStoreProduct(
            id = id,
            valid = valid,
            type = type,
            localizedTitle = localizedTitle,
            localizedDescription = localizedDescription,
            localizedPrice = localizedPrice,
            priceAmountMicros = priceAmountMicros,
            priceCurrencyCode = priceCurrencyCode,
            subscriptionPeriod = subscriptionPeriod,
            subscriptionIntroductory = subscriptionIntroductory
        )
    } else {
        // The two subscription arguments are omitted here, so non-subscription products take
        // whatever defaults the NUIStoreProduct constructor declares for them.
        return NUIStoreProduct(
            id = id,
            valid = valid,
            type = type,
            localizedTitle = localizedTitle,
            localizedDescription = localizedDescription,
            localizedPrice = localizedPrice,
            priceAmountMicros = priceAmountMicros,
            priceCurrencyCode = priceCurrencyCode
        )
    }
}
