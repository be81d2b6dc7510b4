package com.callalin.core_ktx.service.games

import G5.b_2

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPPutCloudSaveResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase(){
    /**
     * Unlike the get response, every field here is nullable and defaults to null.
     */
    data class ResultSet(
        val guid: String? = null,
        @b_2("file_key")
        val fileKey: String? = null,
        @b_2("created_at")
        val createdAt: String? = null,
        @b_2("modified_at")
        val modifiedAt: String? = null
    )
}
