package com.callalin.core_ktx.core.networking.rpcs.obd.response

import G5.b_2

import com.callalin.core_ktx.core.networking.rpcs.obd.model.NXPSubGroup
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * Only freeSpaceRatio is nullable. executionInfo is dropped again when toJsonObject turns this
 * back into JSON.
 */
@ExcludeFromDocs
data class NXPGetGameInformationResponse(
    val name: String,
    @b_2("package_name")
    val packageName: String,
    val market: Int,
    @b_2("market_id")
    val marketId: String,
    @b_2("mandatory_build_version")
    val mandatoryBuildVersion: String,
    @b_2("mandatory_build_version_name")
    val mandatoryBuildVersionName: String,
    @b_2("optional_build_version")
    val optionalBuildVersion: String,
    @b_2("optional_build_version_name")
    val optionalBuildVersionName: String,
    @b_2("build_update_url")
    val buildUpdateUrl: String,
    val gid: String,
    @b_2("service_status")
    val serviceStatus: Int,
    val version: String,

    @b_2("setup_file_url")
    val setupFileUrl: String,
    @b_2("manifest_name")
    val manifestName: String,
    @b_2("execution_info")
    val executionInfo: String,

    // 최소 여유공간 비율
    @b_2("free_space_ratio")
    val freeSpaceRatio: Float?,

    // 서브 그룹 정보
    @b_2("sub_groups")
    val subGroups: List<NXPSubGroup>,
) : NXPObdResponseBase()
