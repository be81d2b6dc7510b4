/*
 * Holds one user's connection status in a form Gson can read and write. Each @SerializedName
 * annotation maps a camelCase property to a snake_case JSON key, and unannotated properties use
 * their own names as keys.
 */
package com.callalin.core_ktx.analytics.livestream.model

import com.google.gson.annotations.SerializedName
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * idfv is the only property with a default, so Kotlin callers may leave it out; every other
 * argument is required and non-null.
 */
@ExcludeFromDocs
data class NXPUserConnectionStatus(
    @SerializedName("gs_pid")
    val gsPid: String,
    @SerializedName("is_keep")
    val isKeep: Int,
    val gcid: String,
    val gsid: String,
    @SerializedName("channel_id")
    val channelId: String,
    @SerializedName("client_version")
    val clientVersion: String,
    @SerializedName("mem_type")
    val memType: Int,
    @SerializedName("platform_user_id")
    val platformUserId: String,
    val country: String,
    val language: String,
    @SerializedName("toy_service_id")
    val toyServiceId: String,
    @SerializedName("app_id")
    val appId: String,
    val uuid: String,
    val uuid2: String,
    val idfv: String = "",
    val adid: String
)
