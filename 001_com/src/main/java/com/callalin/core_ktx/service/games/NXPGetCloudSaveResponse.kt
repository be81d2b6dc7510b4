/*
 * Holds the decoded reply to reading one cloud save, with the stored data plus its guid, file key
 * and timestamps.
 */
package com.callalin.core_ktx.service.games

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

import com.google.gson.annotations.SerializedName

@ExcludeFromDocs
data class NXPGetCloudSaveResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase(){
    /**
     * fileKey alone has no default value, and each annotated field is read from either its
     * camelCase or its snake_case name.
     */
    data class ResultSet(
        val guid: String? = null,
        @SerializedName(value = "fileKey", alternate = ["file_key"])
        val fileKey: String,
        val data: String? = null,
        @SerializedName(value = "createdAt", alternate = ["created_at"])
        val createdAt: String? = null,
        @SerializedName(value = "modifiedAt", alternate = ["modified_at"])
        val modifiedAt: String? = null
    )
}
