/*
 * Holds the decoded reply that lists cloud saves, where the result wraps a list of
 * NXPCloudSaveLisInfo entries.
 */
package com.callalin.core_ktx.service.games

import com.google.gson.annotations.SerializedName

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPGetCloudSaveListResponse(
    val result :ResultSet
) : NXPSdkApiResponseBase(){
    /**
     * Gson reads the list from either the metaList or the meta_list key.
     */
    data class ResultSet(
        @SerializedName(value = "metaList", alternate = ["meta_list"])
        val metaList : List<NXPCloudSaveLisInfo>
    )
}
