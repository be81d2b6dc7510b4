/*
 * Queues a developer log message at the given level in NXDAnalytics and hands the asynchronous
 * result to the optional listener through NXPNXLog.dispatchResult.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil

internal fun sendDevLog(
    listener: NXPAnalyticsListener?,
    level: Int,
    message: String?,
) {
    // An uninitialized NXPNXLog ends the call with a failed NXLOG_NOT_INITIALIZE result sent to
    // the listener.
    if (NXPNXLog.isInitialized.not()) {
        ToyLog.dd("NXLog : NXlog must be initialized before setting log level. Failed to set log level.")
        NXPNXLog.dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
        return
    }
    // Unlike sendNXLog and sendFunnel, this path does not call restartLogSenderIfNeeded before
    // enqueueing.
    ToyLog.dd("NXLog enqueue sendDevLog.")
    NXDAnalytics.enqueueDevLog(level, message,) { result: NXDAnalyticsResult ->
        NXPNXLog.dispatchResult(result, listener)
    }
}
