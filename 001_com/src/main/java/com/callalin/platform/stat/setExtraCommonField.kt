/*
 * Passes one extra common field, with a key and value that may both be null, to NXDAnalytics from
 * an NXPNXLog extension, and dispatches the result to the optional listener.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil

internal suspend fun NXPNXLog.setExtraCommonField(listener: NXPAnalyticsListener?, key: String?, value: String?) {
    // If not initialized, this stops early with an NXLOG_NOT_INITIALIZE failure result.
    if (!this.isInitialized) {
        ToyLog.dd("NXLog : NXlog need to init. send fail.")
        val result = NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE)
        dispatchResult(result, listener)
        return
    }

    ToyLog.dd("NXLog setExtraCommonField. key : \"$key\" value : \"$value")

    NXDAnalytics.setExtraCommonField(key, value) { result ->
        dispatchResult(result, listener)
    }
}
