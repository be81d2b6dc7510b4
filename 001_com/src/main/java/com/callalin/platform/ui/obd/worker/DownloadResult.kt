/*
 * Records the outcome for one whole resource. Only the Success name-to-path pairs feed the
 * completion result's file map; each case keeps the resource's info.
 */
package com.callalin.platform.ui.obd.worker

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.obd.worker.resource.NUIObdDownloadResourceInfo

/**
 * 개별 자원 다운로드 결과.
 */
@ExcludeFromDocs
sealed class DownloadResult {
    data class Success(val info: NUIObdDownloadResourceInfo, val resourcePair: Pair<String, String>) : DownloadResult()
    data class Failure(val info: NUIObdDownloadResourceInfo, val cause: Throwable) : DownloadResult()
}
