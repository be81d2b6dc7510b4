package io.lorralor.android.apptest.manager

import android.app.Activity
import android.content.Intent
import io.lorralor.sdk.rtc.util.MTKRTCDebugLogger

/**
 * The RTC streaming side of the TOY SDK: keeps the screen-capture permission the host's activity
 * result grants and the streaming state. No code here starts the video chat client (io.lorralor.sdk.rtc).
 */
object NexonGSRTCManager {
    const val MEDIA_PROJECTION_REQUEST_CODE = 1001

    var mediaProjectionResultData: Intent? = null
        private set

    var isStreaming: Boolean = false
        private set

    /**
     * Keeps the grant of the media projection request; other request codes are not ours.
     */
    fun mediaProjectPermissionHandling(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != MEDIA_PROJECTION_REQUEST_CODE) return
        mediaProjectionResultData = if (resultCode == Activity.RESULT_OK) data else null
        MTKRTCDebugLogger.printMessage("lorralor: media projection ${if (mediaProjectionResultData != null) "granted" else "denied"}")
    }

    fun stopRTCStreaming(reason: String) {
        if (!isStreaming) return
        isStreaming = false
        MTKRTCDebugLogger.printMessage("lorralor: streaming stopped ($reason)")
    }
}
