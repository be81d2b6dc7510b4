/*
 * Serializable task application record tying together user, campaign, gig and participant
 * references.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Defaults let absent keys decode as false or null.
 */
@Serializable
data class KmmTaskApplication(
    val isQualified: Boolean = false,
    val user: KmmUser? = null,
    val campaign: KmmCampaign? = null,
    val deviceType: String? = null,
    val campaignGig: KmmCampaignGig? = null,
    val campaignParticipant: KmmCampaignParticipant? = null
) : KmmParseObject()
