/*
 * Starts three sibling coroutines in the receiver scope: one for download progress, one observing
 * finished downloads, and one for the final result.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.core_ktx.core.networking.rpcs.obd.response.NXPGetGameInformationResponse
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchDownloads(
    onProgress: (String) -> Unit,
    applicationContext: Context,
    onDownloaded: (String, String) -> Unit,
    errorCallbackWithPlexLog: (NUIError) -> Unit,
    onSuccess: (Map<String, String>, String) -> Unit,
    gameInformation: NXPGetGameInformationResponse
) {
    // Separate launches let the three collectors run at the same time. Collecting the result never
    // completes normally, so running them one after another in a single coroutine would block
    // anything placed after it. Cancelling the scope stops all three.
    launch {
        collectDownloadProgress(
            applicationContext,
            onProgress
        )
    }
    launch {
        observeDownloaded(onDownloaded)
    }
    launch {
        collectDownloadResult(
            applicationContext,
            errorCallbackWithPlexLog,
            onSuccess,
            gameInformation
        )
    }
}
