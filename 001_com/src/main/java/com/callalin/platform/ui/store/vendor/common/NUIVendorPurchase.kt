package com.callalin.platform.ui.store.vendor.common

import com.callalin.platform.ui.store.model.NUIProductType

/**
 * A purchase at a store vendor: purchaseData goes to the stamp server, vendorToken consumes or
 * acknowledges it at the vendor, and restoreToken is the stamp id it was bought under.
 */
interface NUIVendorPurchase {
    val productId: String
    val productType: NUIProductType
    val quantity: Int
    val purchaseData: String
    val vendorToken: String
    val restoreToken: String
}
