/*
 * Snapshots three usage flags from NUIService once in init, so later changes in the service are
 * not seen; serviceAvailable is true when any one flag is on.
 */
package kr.co.callalin.npaccount.lorralor

import com.callalin.platform.ui.service.NUIService

internal class MTKUsage {
    val useStreaming: Boolean
    val useSurvey: Boolean
    val useScreenshot: Boolean

    init {
        NUIService.getInstance().lorralorUsage.let {
            // Streaming needs both the service flag and isRTCEnabled, which returns true.
            useStreaming = it.canStreaming() && isRTCEnabled()
            useSurvey = it.canSurvey()
            useScreenshot = it.canScreenshot()
        }
    }

    fun serviceAvailable(): Boolean {
        return useStreaming || useSurvey || useScreenshot
    }

    // RTC is always treated as enabled.
    private fun isRTCEnabled() = true
}
