package com.callalin.core_ktx.core.networking.rpcs.stamp

/**
 * delivery_type of a purchase request: delivered with the purchase, or by restore.
 */
enum class NXPStampDeliveryType(val rawValue: String) {
    Normal("normal"),
    Restore("restore")
}
