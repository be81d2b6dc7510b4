/*
 * Uploads a screenshot by passing its bytes and details to the UI screenshot uploader, then
 * reports the outcome to one listener.
 */
package kr.co.callalin.npaccount.screenshot

import android.content.Context
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.platform.ui.support.NUIScreenshot
import kr.co.callalin.toy.listener.NPListener

object NPScreenshot {
    fun uploadScreenshot(
        context: Context,
        info: NPUploadScreenshotInfo,
        listener: NPListener
    ) {
        // On success the listener gets a default NXToyResult. On failure the error code is
        // converted with toInt(), and the code, type and name go into the result.
        NUIScreenshot().uploadScreenshot(
            context,
            info.imageData,
            info,
            { listener.onResult(NXToyResult()) }
        ) { errorCode, errorType, errorName ->
            listener.onResult(NXToyResult(errorCode.toInt(), errorType, errorName))
        }
    }
}
