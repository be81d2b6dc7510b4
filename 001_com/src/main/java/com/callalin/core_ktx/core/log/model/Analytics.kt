/*
 * Analytics log categories: each constant reports major "Analytics" and its own constant name as
 * sub.
 */
package com.callalin.core_ktx.core.log.model

enum class Analytics: NXPLogCategory {
    NXLOG,
    EVENT_KEYS,
    CRASHLYTICS;

    override val sub = name
}
