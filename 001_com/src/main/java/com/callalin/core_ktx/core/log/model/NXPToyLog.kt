/*
 * Pairs a log level with its message text as one entry.
 */
package com.callalin.core_ktx.core.log.model

import com.callalin.core_ktx.core.log.constant.NXPLogLevel

data class NXPToyLog(
    val logLevel: NXPLogLevel,
    val log: String
)
