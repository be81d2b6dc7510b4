package com.callalin.core_ktx.core.log.logger

import com.callalin.core_ktx.core.log.constant.NXPLogLevel
import com.callalin.core_ktx.core.log.model.NXPLogCategory
import com.callalin.core_ktx.core.log.model.NXPStackTraceInfo

/**
 * A destination of the platform's log lines (logcat, the log server).
 */
abstract class NXPLogger {
    abstract fun addLog(
        logLevel: NXPLogLevel,
        category: NXPLogCategory?,
        integrationTestCode: String?,
        message: String?,
        featureMap: Map<Any, Any?>?,
        stackTraceInfo: NXPStackTraceInfo
    )
}
