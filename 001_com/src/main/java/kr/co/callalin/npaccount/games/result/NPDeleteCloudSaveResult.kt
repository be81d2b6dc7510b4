/*
 * Holds the response to a cloud-save delete request. The error code, text and detail pass up to
 * NXToyResult, and result carries the metadata of the affected save entry.
 */
package kr.co.callalin.npaccount.games.result

import com.google.gson.annotations.SerializedName
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

internal class NPDeleteCloudSaveResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
    val result: ResultSet = ResultSet()
) : NXToyResult(errorCode, errorText, errorDetail) {

    /**
     * Gson reads each key in either camelCase or snake_case through the alternate names, and any
     * absent key leaves its field null.
     */
    data class ResultSet(
        val guid: String? = null,
        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String? = null,
        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,
        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null
    )

    /**
     * Serializes the whole result, error fields included, through NXPJsonUtil; orEmptyJsonString
     * turns the nullable output into the non-null String this method must return.
     */
    override fun toString(): String {
        return NXPJsonUtil.toJsonString(this).orEmptyJsonString()
    }
}
