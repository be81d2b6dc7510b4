/*
 * Maps integer status values to entries through a map built once: from 3 gives
 * NOT_REGISTERED_DEVICE, and any unlisted value gives null.
 */
package com.callalin.platform.ui.security.device.internal

internal enum class TrustedDeviceStatusType(val value: Int) {
    REGISTERED(value = 1),
    NOT_REGISTERED_ANY_DEVICE(value = 2),
    NOT_REGISTERED_DEVICE(value = 3),
    CAN_NOT_REGISTER_ANYMORE(value = 4);

    companion object {
        private val CACHE = entries.associateBy(TrustedDeviceStatusType::value)
        infix fun from(value: Int): TrustedDeviceStatusType? =
            CACHE[value]
    }
}
