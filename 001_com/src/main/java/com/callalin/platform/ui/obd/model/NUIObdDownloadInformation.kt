package com.callalin.platform.ui.obd.model

import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.core_ktx.core.utils.NXPJsonUtil

import org.json.JSONObject

/**
 * Data class representing the progress information of an OBD download operation.
 *
 * This class holds details about the number of downloaded bytes and files, as well as the total size and file count
 * of the download.
 *
 * @property downloadedBytes The number of bytes that have been downloaded so far. Default is 0.
 * @property totalBytes The total size, in bytes, of the files being downloaded. Default is 0.
 * @property downloadedFileCount The number of files that have been downloaded. Default is 0.
 * @property totalFileCount The total number of files involved in the download. Default is 0.
 */
@ExcludeFromDocs
data class NUIObdDownloadInformation(
    var downloadedBytes: Long = 0L,
    var totalBytes: Long = 0L,
    var downloadedFileCount: Int = 0,
    var totalFileCount: Int = 0
) {
    fun toJsonObject(): JSONObject {
        // Parsed from the same string toJsonString returns, so both forms hold the same fields;
        // JSONObject throws JSONException if that string is not valid JSON.
        return JSONObject(this.toJsonString())
    }

    /**
     * The properties are mutable, so the output is a snapshot taken when this is called.
     */
    fun toJsonString(): String {
        return NXPJsonUtil.toJsonString(this).orEmptyJsonString()
    }
}
