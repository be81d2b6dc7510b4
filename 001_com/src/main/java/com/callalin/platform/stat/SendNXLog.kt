/*
 * Queues a typed NXLog entry in NXDAnalytics after first calling restartLogSenderIfNeeded(false),
 * and passes the enqueue result to the optional listener.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil

/**
 * Call NXLog sending method
 */
internal fun sendNXLog(
    listener: NXPAnalyticsListener?,
    type: String?,
    logData: String?,
) {
    // If NXPNXLog is not initialized, the entry is dropped, and the listener receives a failed
    // NXLOG_NOT_INITIALIZE result.
    if (NXPNXLog.isInitialized.not()) {
        ToyLog.d(message = "NXLog : NXlog need to init. send fail.")
        NXPNXLog.dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
        return
    }
    NXPNXLog.restartLogSenderIfNeeded(false)
    ToyLog.dd("NXLog.sendNXLog")
    NXDAnalytics.enqueueLog(type, logData,) { result: NXDAnalyticsResult ->
        NXPNXLog.dispatchResult(result, listener)
    }
}
