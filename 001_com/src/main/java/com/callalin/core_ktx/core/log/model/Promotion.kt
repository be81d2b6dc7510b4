/*
 * Promotion log categories whose sub is the constant name exactly as written.
 */
package com.callalin.core_ktx.core.log.model

enum class Promotion: NXPLogCategory {
    SHOW_BANNER,
    GET_BANNER,
    ENDING_BANNER,
    CONDITIONAL_BANNER,
    URL_CALL_SETTINGS,
    TODAY,
    /**
     * The sub keeps this mixed case, so it is "EventBuilder", not upper case.
     */
    EventBuilder,
    QR_CODE;

    override val sub = name
}
