/*
 * Holds the decoded reply to a cloud save write, with the entry's guid, key and timestamps but no
 * data.
 */
package com.callalin.core_ktx.service.games

import com.google.gson.annotations.SerializedName

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPPutCloudSaveResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase(){
    /**
     * Unlike the read reply, these fields match only their snake_case names, and every field here
     * is optional.
     */
    data class ResultSet(
        val guid: String? = null,
        @SerializedName("file_key")
        val fileKey: String? = null,
        @SerializedName("created_at")
        val createdAt: String? = null,
        @SerializedName("modified_at")
        val modifiedAt: String? = null
    )
}
