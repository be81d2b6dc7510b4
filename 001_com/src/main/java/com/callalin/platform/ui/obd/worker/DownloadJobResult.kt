/*
 * Reports how one object download ended to a DownloadJobListener. Success carries the object's
 * file name, its descriptor and the compressed file that was fetched; Failure carries the error.
 */
package com.callalin.platform.ui.obd.worker

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.obd.file.NUIObdFile
import com.callalin.platform.ui.obd.worker.resource.NUIObdResourceObject

/**
 * 다운로드 작업의 결과를 담는 sealed class.
 */
@ExcludeFromDocs
internal sealed class DownloadJobResult {
    data class Success(
        val objectFileName: String,
        val resourceObject: NUIObdResourceObject,
        val compressedFile: NUIObdFile
    ) : DownloadJobResult()

    data class Failure(val error: Throwable) : DownloadJobResult()
}
