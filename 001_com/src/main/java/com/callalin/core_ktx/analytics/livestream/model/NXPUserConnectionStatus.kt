package com.callalin.core_ktx.analytics.livestream.model

import G5.b_2
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Only idfv has a default (empty), so it alone may be omitted at construction; every other field
 * is required and non-null.
 */
@ExcludeFromDocs
data class NXPUserConnectionStatus(
    @b_2("gs_pid")
    val gsPid: String,
    @b_2("is_keep")
    val isKeep: Int,
    val gcid: String,
    val gsid: String,
    @b_2("channel_id")
    val channelId: String,
    @b_2("client_version")
    val clientVersion: String,
    @b_2("mem_type")
    val memType: Int,
    @b_2("platform_user_id")
    val platformUserId: String,
    val country: String,
    val language: String,
    @b_2("toy_service_id")
    val toyServiceId: String,
    @b_2("app_id")
    val appId: String,
    val uuid: String,
    val uuid2: String,
    val idfv: String = "",
    val adid: String
)
