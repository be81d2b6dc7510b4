/*
 * Serializable record of one survey completion, linking an optional participant, user, survey pack
 * and device with a finished flag and a next section id, all defaulting to null or false.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmSurveyCompletion(val campaignParticipant: KmmCampaignParticipant? = null,
                               val user: KmmUser? = null,
                               val surveyPack: KmmSurveyPack? = null,
                               val device: String? = null,
                               val isFinished: Boolean = false,
                               val nextSectionId: String? = null) : KmmParseObject()
