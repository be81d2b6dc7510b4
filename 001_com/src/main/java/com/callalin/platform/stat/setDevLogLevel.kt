/*
 * Forwards a developer log level to NXDAnalytics from an NXPNXLog extension, and passes the
 * outcome to the optional listener through dispatchResult.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil

internal suspend fun NXPNXLog.setDevLogLevel(listener: NXPAnalyticsListener?, level: Int) {
    // Before initialization the SDK is never called, and an NXLOG_NOT_INITIALIZE failure is
    // dispatched instead.
    if (!this.isInitialized) {
        ToyLog.dd("NXLog : NXlog should be initialized before setting log level. Failed to set log level.")
        val result = NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
        dispatchResult(result, listener)
        return
    }

    ToyLog.dd("NXLog setDevLogLevel.")

    NXDAnalytics.setDevLogLevel(level) { result ->
        dispatchResult(result, listener)
    }

}
