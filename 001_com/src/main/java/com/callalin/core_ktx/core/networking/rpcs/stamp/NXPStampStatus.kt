package com.callalin.core_ktx.core.networking.rpcs.stamp

/**
 * A stamp's transaction status (tx_status) as the stamp server reports it. A value the server
 * sends that is not listed reads as Unknown.
 */
enum class NXPStampStatus(val rawValue: Int) {
    Unknown(-1),
    Issued(0),
    Verified(1),
    DeliveryFailed(2),
    Finished(3),
    Refund(4);

    companion object {
        fun convertIntToStatus(value: Int): NXPStampStatus =
            values().firstOrNull { it.rawValue == value } ?: Unknown
    }
}
