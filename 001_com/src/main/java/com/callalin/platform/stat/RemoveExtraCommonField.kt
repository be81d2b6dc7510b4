/*
 * Forwards a request to drop the extra common field named by key to NXDAnalytics, and reports the
 * outcome to the optional listener through NXPNXLog.dispatchResult.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil

internal fun removeExtraCommonField(
    listener: NXPAnalyticsListener?,
    key: String?,
) {
    // Before initialization nothing reaches NXDAnalytics, and the listener gets a failed result
    // carrying NXLOG_NOT_INITIALIZE.
    if (NXPNXLog.isInitialized.not()) {
        ToyLog.dd("NXLog : NXlog need to init. send fail.")
        NXPNXLog.dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
        return
    }
    ToyLog.dd("NXLog removeExtraCommonField. key : \"$key")
    NXDAnalytics.removeExtraCommonField(key) { result: NXDAnalyticsResult ->
        NXPNXLog.dispatchResult(result, listener)
    }
}
