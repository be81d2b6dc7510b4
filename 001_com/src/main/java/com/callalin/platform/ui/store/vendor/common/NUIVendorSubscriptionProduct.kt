package com.callalin.platform.ui.store.vendor.common

import com.callalin.platform.ui.store.model.NUIPaymentMode
import com.callalin.platform.ui.store.model.NUIStorePeriod
import com.callalin.platform.ui.store.model.NUIStoreSubscriptionOffer

/**
 * A subscription product: its billing period and introductory offers by payment mode.
 */
interface NUIVendorSubscriptionProduct : NUIVendorProduct {
    val subscriptionPeriod: NUIStorePeriod?
    val subscriptionIntroductory: Map<NUIPaymentMode, NUIStoreSubscriptionOffer>?
}
