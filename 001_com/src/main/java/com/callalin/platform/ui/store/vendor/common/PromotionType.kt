/*
 * Lists the promotion kinds a vendor distinguishes, including a simulated promo and Unknown.
 */
package com.callalin.platform.ui.store.vendor.common

internal enum class PromotionType {
    PlayPoint,
    Promo,
    SimulatePromo,
    Unknown
}
