/*
 * Security log categories: major "Security" and sub the constant name, e.g. "OTP".
 */
package com.callalin.core_ktx.core.log.model

enum class Security: NXPLogCategory {
    NGSM,
    NGSX,
    OTP,
    TRUSTED_DEVICE,
    GS_API_KEYS;

    override val sub = name
}
