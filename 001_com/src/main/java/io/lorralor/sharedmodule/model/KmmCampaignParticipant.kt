package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * A user's participation in a campaign (project). surveyCompleted holds the completed pack ids.
 */
@Serializable
data class KmmCampaignParticipant(
    val campaign: KmmCampaign? = null,
    val status: String? = null,
    val surveyCompleted: List<String>? = null,
    val isSuspended: Boolean = false,
    val isInternalTester: Boolean = false,
    val features: List<String>? = null,
    var forumNickName: String? = null,
    var forumEmoji: String? = null
) : KmmParseObject()
