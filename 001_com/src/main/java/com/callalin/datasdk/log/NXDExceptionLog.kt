/*
 * Exception log whose body stores the exceptionInfo list under the crashdumps key; createLogBody
 * reports success even when that list is null.
 */
package com.callalin.datasdk.log

import com.callalin.datasdk.util.NXDLogger

class NXDExceptionLog(isExternalLog: Boolean = true, logType: String = NXPNXLogType.Exception.logType, summaryType: Int = 2) : NXPLog(isExternalLog, logType, summaryType) {
    var exceptionInfo: List<Map<String, Any>>? = null

    override fun createLogBody(): Boolean {
        NXDLogger.i("setLogBody in $logType")

        logBody["crashdumps"] = exceptionInfo
        return true
    }
}
