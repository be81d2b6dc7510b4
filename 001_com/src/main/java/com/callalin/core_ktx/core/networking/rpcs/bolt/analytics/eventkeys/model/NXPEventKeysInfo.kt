/*
 * Holds one analytics event's key name for each vendor and picks the key that matches a vendor
 * identifier string.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.model

data class NXPEventKeysInfo(
    val title: String,
    val fAKey: String,
    val nxLogKey: String,
    val adjustKey: String
) {
    companion object {
        const val FirebaseAnalyticsKey = "fAKey"
        const val NXLogKey = "nxLogKey"
        const val AdjustKey = "adjustKey"
    }

    /**
     * Compares vendorType with the companion constants, so "nxLogKey" returns nxLogKey, and any
     * unknown vendor returns an empty string.
     */
    fun getEventKeyWithVendor(vendorType: String): String {
        return when (vendorType) {
            FirebaseAnalyticsKey -> fAKey
            NXLogKey -> nxLogKey
            AdjustKey -> adjustKey
            else -> ""
        }
    }
}
