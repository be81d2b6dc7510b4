/*
 * Gives each named security error case its fixed numeric code.
 */
package com.callalin.core_ktx.security

enum class NXPSecurityErrorCode(val code: Int) {
    TRUSTED_DEVICE_CONSOLE_OFF(202601),
}
