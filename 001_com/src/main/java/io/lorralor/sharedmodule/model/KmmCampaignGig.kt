/*
 * Holds one gig record with its campaign, user, survey pack, dates and device targeting, and
 * extends KmmParseObject.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization can decode input that omits any field. A
 * missing flag leaves the gig visible, not deleted and not internal.
 */
@Serializable
data class KmmCampaignGig (
    val campaign: KmmCampaign? = null,
    val user: KmmUser? = null,
    val isVisible: Boolean = true,
    val isDeleted: Boolean = false,
    val isInternal: Boolean = false,
    val mobileDeviceType: String? = null,
    val surveyPack: KmmSurveyPack? = null,
    val gigDesc: String? = null,
    val title: String? = null,
    val recruitType: String? = null,
    val internalGigTargetUsers: List<String>? = null,
    val startAvailable: KmmParseDate? = null,
    val endDate: KmmParseDate? = null,
    val targetDevice: String? = null
): KmmParseObject()
