/*
 * Holds a game's information as read from JSON with Gson. SerializedName maps the snake_case keys
 * onto these properties. It carries the mandatory and optional build versions, the update and
 * setup file URLs, the manifest and execution details, the service status, the free space ratio
 * and the sub groups.
 */
package com.callalin.core_ktx.core.networking.rpcs.obd.response

import com.google.gson.annotations.SerializedName

import com.callalin.core_ktx.core.networking.rpcs.obd.model.NXPSubGroup
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Extends NXPObdResponseBase, so it is also an NXPResponse. freeSpaceRatio is the only property
 * typed as nullable. When toJsonObject turns this back into JSON, executionInfo is left out.
 */
@ExcludeFromDocs
data class NXPGetGameInformationResponse(
    val name: String,
    @SerializedName("package_name")
    val packageName: String,
    val market: Int,
    @SerializedName("market_id")
    val marketId: String,
    @SerializedName("mandatory_build_version")
    val mandatoryBuildVersion: String,
    @SerializedName("mandatory_build_version_name")
    val mandatoryBuildVersionName: String,
    @SerializedName("optional_build_version")
    val optionalBuildVersion: String,
    @SerializedName("optional_build_version_name")
    val optionalBuildVersionName: String,
    @SerializedName("build_update_url")
    val buildUpdateUrl: String,
    val gid: String,
    @SerializedName("service_status")
    val serviceStatus: Int,
    val version: String,

    @SerializedName("setup_file_url")
    val setupFileUrl: String,
    @SerializedName("manifest_name")
    val manifestName: String,
    @SerializedName("execution_info")
    val executionInfo: String,

    // 최소 여유공간 비율
    @SerializedName("free_space_ratio")
    val freeSpaceRatio: Float?,

    // 서브 그룹 정보
    @SerializedName("sub_groups")
    val subGroups: List<NXPSubGroup>,
) : NXPObdResponseBase()
