/*
 * Forwards each download progress value to the callback as a JSON string and also to the download
 * progress notification.
 */
package com.callalin.platform.ui.obd

import android.content.Context
import com.callalin.platform.ui.obd.worker.NUIObdDownloadSharedFlow
import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectDownloadProgress(applicationContext: Context, onProgress: (String) -> Unit): Unit = NUIObdDownloadSharedFlow.onProgress.collectLatest {
    onProgress.invoke(it.toJsonString())
    NUIObd.notifyDownloadProgress(applicationContext, it)
}
