/*
 * Asks NXDAnalytics to remove the info-user log body and passes its callback result to the
 * optional listener through NXPNXLog.dispatchResult.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil

internal fun removeInfoUserLogBody(
    listener: NXPAnalyticsListener?,
) {
    // Before initialization the call stops here, and the listener receives a failed
    // NXLOG_NOT_INITIALIZE result.
    if (NXPNXLog.isInitialized.not()) {
        ToyLog.dd("NXLog : NXlog need to init. send fail.")
        NXPNXLog.dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
        return
    }
    ToyLog.dd("Remove InfoUser LogBody")
    NXDAnalytics.removeInfoUserLogBody { result ->
        NXPNXLog.dispatchResult(result, listener)
    }
}
