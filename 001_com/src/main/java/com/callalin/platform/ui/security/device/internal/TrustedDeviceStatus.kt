/*
 * Pairs a trusted-device status type with its associated npToken string.
 */
package com.callalin.platform.ui.security.device.internal

internal data class TrustedDeviceStatus(
    val type: TrustedDeviceStatusType,
    val npToken: String
)
