/*
 * Bundles a community's id, locale fields, optional home layout, region changes and last admin
 * thread; all fields default, giving communityId 0.
 */
package com.callalin.platform.ui.community.models

data class NUICommunityInfo(
    val communityId     : Long = 0,
    val userTitle       : String? = null,
    val languageCode    : String? = null,
    val countryCodes    : List<String>? = null,
    val alias           : String? = null,
    val communityHome   : NUICommunityHome? = null,
    val regionChangeList: List<NUIRegionChange>? = null,
    val lastAdminThread: NUILastAdminThreadInfo? = null
)
