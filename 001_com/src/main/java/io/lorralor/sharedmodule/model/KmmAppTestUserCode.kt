/*
 * Serializable record linking a user, campaign and participant to a pin, user code and expiry;
 * every field is optional.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmAppTestUserCode(
    val user: KmmUser? = null,
    val campaign: KmmCampaign? = null,
    val participant: KmmCampaignParticipant? = null,
    val expires: Long = 0,
    val pin: String? = null,
    val userCode: String? = null
):KmmParseObject()
