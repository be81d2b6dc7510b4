/*
 * Sets the current game state message in NXDAnalytics and reports the callback result to the
 * optional listener through NXPNXLog.dispatchResult.
 */
package com.callalin.platform.stat

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.datasdk.NXDAnalytics
import com.callalin.datasdk.NXDAnalyticsResult
import com.callalin.datasdk.core.NXDCallbackManager
import com.callalin.datasdk.util.NXDErrorUtil

/**
 * Function to set current game state
 */
internal fun setCurrentGameState(
    listener: NXPAnalyticsListener?,
    stateMessage: String?,
) {
    // Without initialization the state is not set, and the listener gets a failed
    // NXLOG_NOT_INITIALIZE result instead.
    if (NXPNXLog.isInitialized.not()) {
        ToyLog.dd("NXLog : NXlog need to init. send fail.")
        NXPNXLog.dispatchResult(NXDCallbackManager.createAnalyticsResult(false, NXDErrorUtil.NXLOG_NOT_INITIALIZE), listener)
        return
    }

    ToyLog.dd("NXLog setCurrentGameState. stateMessage : $stateMessage")

    // stateMessage is not checked here, so a null message is handed to setCurrGameState unchanged.
    NXDAnalytics.setCurrGameState(stateMessage) { result: NXDAnalyticsResult ->
        NXPNXLog.dispatchResult(result, listener)
    }
}
