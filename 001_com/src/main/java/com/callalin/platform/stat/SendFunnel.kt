/*
 * Queues a funnel log under funnelName with NXDAnalytics after an initialization check and a call
 * to restartLogSenderIfNeeded(false). Every path sends a result to the optional listener through
 * NXPNXLog.dispatchResult.
 */
package com.callalin.platform.stat

import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil

internal fun sendFunnel(
    listener: NXPAnalyticsListener?,
    funnelInfo: String?,
    funnelName: String?,
) {
    // When NXPNXLog is uninitialized, no funnel log is queued, and the listener gets a failed
    // NXLOG_NOT_INITIALIZE result.
    if (!NXPNXLog.isInitialized) {
        ToyLog.dd("NXLog : NXlog need to init. send fail.")
        NXPNXLog.dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
        return
    }
    NXPNXLog.restartLogSenderIfNeeded(false)
    // When NXStringUtil.isNull accepts funnelInfo, the funnel is queued with null info and skips
    // the debug line below.
    if (NXStringUtil.isNull(funnelInfo)) {
        NXDAnalytics.enqueueFunnelLog(funnelName, null) { result: NXDAnalyticsResult ->
            NXPNXLog.dispatchResult(result, listener)
        }
        return
    }
    ToyLog.dd("NXLog : enqueueLog $funnelInfo")
    NXDAnalytics.enqueueFunnelLog(funnelName, funnelInfo) { result: NXDAnalyticsResult ->
        NXPNXLog.dispatchResult(result, listener)
    }
}
