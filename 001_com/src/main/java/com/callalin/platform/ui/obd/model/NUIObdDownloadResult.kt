package com.callalin.platform.ui.obd.model

import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.model.NUIError

/**
 * Data class representing the result of an OBD download operation.
 *
 * This class encapsulates the details of a download operation, including the duration of both the download
 * and resource patching processes, a map of associated files, and any error encountered during the process.
 *
 * @property downloadDuration The duration of the file download process.
 * @property resourcePatchDuration The duration of the resource patching process.
 * @property filesMap A map of the associated files.
 * @property error An instance of [NUIError] representing any error that occurred during the download process, or null if no error occurred.
 */
@ExcludeFromDocs
data class NUIObdDownloadResult(
    val downloadDuration: Long = 0,
    val resourcePatchDuration: Long = 0,
    val filesMap: Map<String, String>? = null,
    val error: NUIError? = null
)
