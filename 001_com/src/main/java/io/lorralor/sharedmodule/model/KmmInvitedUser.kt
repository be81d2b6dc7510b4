/*
 * Holds one invitation record as a serializable value, tying users, campaign, participant, survey
 * pack and gig to an invite code, link, status and login flags.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates absent keys: objects and strings become
 * null, while both flags become false.
 */
@Serializable
data class KmmInvitedUser(
    val completedUser: KmmUser? = null,
    val campaignParticipant: KmmCampaignParticipant? = null,
    val inviteCode: String? = null,
    val deeplinkURL: String? = null,
    val creator: KmmUser? = null,
    val campaign: KmmCampaign? = null,
    val status: String? = null,
    val allowCodeLogin: Boolean = false,
    val surveyPack: KmmSurveyPack? = null,
    val invitationType: String? = null,
    val participant: KmmCampaignParticipant? = null,
    val campaignGig: KmmCampaignGig? = null,
    val userInputName: String? = null,
    val userName: String? = null,
    val verificationType: String? = null,
    val skipEmailCheck: Boolean = false,
    val email: String? = null,
    val screenerResult: String? = null
) : KmmParseObject()
