package com.callalin.platform.ui.store.vendor.common

/**
 * A vendor that can tell purchases made outside the app's own flow (promotions, points) apart;
 * null means an ordinary in-app purchase.
 */
internal interface NUIPromotionVendor {
    fun getPromotionType(purchase: NUIVendorPurchase): PromotionType?
}
