/*
 * Holds the response to a cloud-save list request. The error fields go to NXToyResult, and result
 * wraps metaList, with one NPCloudSaveListInfo per listed save.
 */
package kr.co.callalin.npaccount.games.result

import com.google.gson.annotations.SerializedName
import com.callalin.core.requestpostman.result.NXToyResult

/**
 * Unlike the delete result, result has no default, so every construction must supply a ResultSet.
 */
class NPGetCloudSaveListResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
    val result: ResultSet,
) : NXToyResult(errorCode, errorText, errorDetail) {
    /**
     * fileKey is nullable but has no default, so Kotlin callers must always pass it, even as null.
     */
    data class NPCloudSaveListInfo(
        val guid: String? = null,
        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String?,
        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,
        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null,
    )

    /**
     * metaList is read from either "metaList" or "meta_list".
     */
    data class ResultSet(
        @SerializedName(value = "metaList", alternate = ["meta_list"])
        val metaList: List<NPCloudSaveListInfo>,
    )
}
