package com.callalin.core_ktx.core.networking.rpcs.community.model

/**
 * A banner of a community home place, as the community server sends it; linkType names what a
 * click opens and linkValue its target.
 */
data class NXPCommunityBanner(
    val title: String? = null,
    val verticalImageUrl: String? = null,
    val horizontalImageUrl: String? = null,
    val webImageUrl: String? = null,
    val linkType: String? = null,
    val linkValue: String? = null,
    val bannerId: Long = 0,
    val exposureType: String = "ALWAYS",
    val startDate: String? = null,
    val endDate: String? = null,
    val osType: String = "AOS",
    val threadBarColor: String = "000000"
)
