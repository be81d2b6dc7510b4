package com.callalin.platform.ui.store.billing.order.state.interfaces

import com.callalin.platform.ui.store.NUIStoreLog
import com.callalin.platform.ui.store.vendor.NUIVendorHolder

/**
 * A state that clears a vendor purchase the stamp server refused, so it stops coming back in
 * restore. The outcome is only logged; the state fails either way.
 */
internal interface NUIForceConsumeState {
    suspend fun handleForceConsume(vendorToken: String) {
        val result = NUIVendorHolder.get.vendor.consumePurchase(vendorToken)
        NUIStoreLog.dd("[force consume] result:$result")
    }
}
