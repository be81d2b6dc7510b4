package com.callalin.platform.ui.obd.worker

/**
 * Told the outcome of each object download that NUIObdDownloadJob takes from its queue.
 */
internal interface DownloadJobListener {
    fun onProgress(result: DownloadJobResult)
}
