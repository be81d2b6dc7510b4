package com.callalin.platform.ui.store.vendor.common

/**
 * A subscription purchase: the id the subscription is known by and its acknowledge and renewal
 * state.
 */
interface NUIVendorSubscription {
    val originalId: String
    val isAcknowledged: Boolean
    val isAutoRenewing: Boolean
}
