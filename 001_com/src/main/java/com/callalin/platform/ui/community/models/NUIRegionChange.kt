/*
 * Mutable data holder with a required community id. Every other field is nullable and
 * reassignable, so callers can fill it in step by step.
 */
package com.callalin.platform.ui.community.models

data class NUIRegionChange(
        var communityId: Long,
        var userTitle: String?,
        var communityType: String?,
        var countryCodes: List<String>?,
        var alias: String?,
        var languageCode: String?,
        var gaCode: String?,
        var stickerUseYn: String?,
        var sdkFooterYn: String?
)
