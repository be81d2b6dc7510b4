/*
 * Ranks log severities from DEVELOP (1) up to ERROR (5).
 */
package com.callalin.core_ktx.core.log.constant

enum class NXPLogLevel(val value: Int) {
    DEVELOP(value = 1),
    VERBOSE(value = 2),
    DEBUG(value = 3),
    INFO(value = 4),
    ERROR(value = 5)
}
