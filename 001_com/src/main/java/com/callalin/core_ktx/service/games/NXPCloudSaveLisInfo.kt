/*
 * Models one entry of a cloud-save list response; every field may be null, and each key except
 * guid is read from its camelCase or snake_case JSON name.
 */
package com.callalin.core_ktx.service.games

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
data class NXPCloudSaveLisInfo(
    val guid: String? = null,
    @SerializedName("fileKey", alternate = ["file_key"])
    val fileKey: String? = null,
    @SerializedName("createdAt", alternate = ["created_at"])
    val createdAt: String? = null,
    @SerializedName("modifiedAt", alternate = ["modified_at"])
    val modifiedAt: String? = null
)
