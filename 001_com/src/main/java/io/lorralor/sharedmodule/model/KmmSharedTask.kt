/*
 * Serializable record of an optional invitation URL, gig and user; missing fields decode as null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmSharedTask(
    val invitationURL: String? = null,
    val gig: KmmCampaignGig? = null,
    val user: KmmUser? = null
) : KmmParseObject()
