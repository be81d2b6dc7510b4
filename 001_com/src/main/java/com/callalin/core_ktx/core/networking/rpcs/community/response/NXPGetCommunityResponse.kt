/*
 * Holds the community info response; every field has a default, so absent values leave 0 or null.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.response

import com.callalin.core_ktx.core.networking.rpcs.community.model.NXPCommunityHome
import com.callalin.core_ktx.core.networking.rpcs.community.model.NXPLastAdminThreadInfo
import com.callalin.core_ktx.core.networking.rpcs.community.model.NXPRegionChange

/**
 * countryCodes and regionChangeList stay null rather than empty when absent, so callers must check
 * for null before iterating.
 */
data class NXPGetCommunityResponse(
    val communityId: Long = 0,

    val userTitle: String? = null,

    val languageCode: String? = null,

    /**
     * ISO 3166 Alpha-2 형태의 국가 코드 리스트
     */
    val countryCodes: List<String>? = null,
    val alias: String? = null,
    val communityHome: NXPCommunityHome? = null,
    val regionChangeList: List<NXPRegionChange>? = null,

    /**
     * 관리자의 최근 글 정보
     */
    val lastAdminThread: NXPLastAdminThreadInfo? = null,
) : NXPCommunityResponseBase()
