/*
 * Wires the shared download-result flow to a new NUIObdDownloadResultCollector built from the
 * caller's context, callbacks and game information, and suspends the caller while that collection
 * runs.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.core_ktx.core.networking.rpcs.obd.response.NXPGetGameInformationResponse
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.obd.worker.NUIObdDownloadSharedFlow

// Collects download results until the coroutine is cancelled; collecting never completes normally.
internal suspend fun collectDownloadResult(
    applicationContext: Context,
    errorCallbackWithPlexLog: (NUIError) -> Unit,
    onSuccess: (Map<String, String>, String) -> Unit,
    gameInformation: NXPGetGameInformationResponse
) {
    // A fresh collector is built on each call, so every caller gets its own callbacks and game
    // information.
    NUIObdDownloadSharedFlow.onResult.collect(
        collector = NUIObdDownloadResultCollector(
            applicationContext,
            errorCallbackWithPlexLog,
            onSuccess,
            gameInformation
        )
    )
}
