/*
 * Passes each pair emitted on the downloaded flow to the callback as two separate strings.
 */
package com.callalin.platform.ui.obd

import com.callalin.platform.ui.obd.worker.NUIObdDownloadSharedFlow

internal suspend fun observeDownloaded(onDownloaded: (String, String) -> Unit): Unit = NUIObdDownloadSharedFlow.onDownloaded.collect {
    onDownloaded.invoke(it.first, it.second)
}
