/*
 * Describes one region entry for a community: a required id plus nullable title, type, country
 * codes, alias, language and other string settings.
 */
package com.callalin.core_ktx.core.networking.rpcs.community.model

data class NXPRegionChange(
    var communityId: Long,
    var userTitle: String?,
    var communityType: String?,
    var countryCodes: List<String>?,
    var alias: String?,
    var languageCode: String?,
    var gaCode: String?,
    var stickerUseYn: String?,
    var sdkFooterYn: String?,
)
