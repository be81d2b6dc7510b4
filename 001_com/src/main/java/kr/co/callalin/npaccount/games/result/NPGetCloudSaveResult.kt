/*
 * Holds the reply to a cloud save read: the error fields go to NXToyResult and the payload sits in
 * result, which defaults to an empty ResultSet. The SerializedName annotations let Gson fill
 * fileKey and both timestamps from camelCase or snake_case keys.
 */
package kr.co.callalin.npaccount.games.result

import com.google.gson.annotations.SerializedName
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

class NPGetCloudSaveResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
    val result: ResultSet = ResultSet()
) : NXToyResult(errorCode, errorText, errorDetail) {
    data class ResultSet(
        val guid: String? = "0",
        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String? = null,
        val data: String? = null,
        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,
        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null
    )

    /**
     * Renders the whole result, error fields included, as JSON.
     */
    override fun toString(): String = NXPJsonUtil.toJsonString(this).orEmptyJsonString()
}
