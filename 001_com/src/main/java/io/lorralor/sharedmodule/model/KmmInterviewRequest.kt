/*
 * Declares a serializable interview request record holding session, timing, rates, participant
 * lists, campaign and media-session settings, each optional or defaulted so partial payloads still
 * decode.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer from this constructor, and every property has a
 * default, so a payload missing any key still decodes: an absent interviewDuration becomes 30 and
 * an absent viaJanus becomes true. Other missing keys become null for nullable fields and 0, 0.0f
 * or false for numeric and boolean fields. interviewSessionStatus is the only var, so it alone can
 * change after construction. Data-class equals, hashCode and copy cover only these constructor
 * properties, not state inherited from KmmParseObject.
 */
@Serializable
data class KmmInterviewRequest(
    val interviewSession : KmmInterviewSession? = null,
    val startTime : KmmParseDate? = null,
    val endTime : KmmParseDate? = null,
    val business : KmmUser? = null,
    val customer: KmmUser? = null,
    var interviewSessionStatus: String? = null,
    val payRate: Float = 0.0f,
    val customerRate: Float = 0.0f,
    val businessChatCheck: KmmParseDate? = null,
    val customerChatCheck: KmmParseDate? = null,
    val isArchived: Boolean = false,
    val status: String? = null,
    val interviewType: String? = null,
    val customerIsRated: Boolean = false,
    val businessIsRated: Boolean = false,
    val instruction: String? = null,
    val campaign: KmmCampaign? = null,
    val focusGroupName: String? = null,
    val participantsGivenRating: List<String>? = null,
    val participants: List<String>? = null,
    val participantsStatus: Map<String, String>? = null,
    val customers: List<String>? = null,
    val businesses: List<String>? = null,
    val focusGroupLength: Int = 0,
    val memo: String? = null,
    val ratedParticipants: List<String>? = null,
    val inviteSetting: KmmInviteSetting? = null,
    val campaignParticipant: KmmCampaignParticipant? = null,
    val isManualSchedule: Boolean = false,
    val viaJanus: Boolean = true,
    val tags: List<String>? = null,
    val compensationDetail: _InterviewCompensation? = null,
    val interviewDuration: Int = 30,
    val appScreenOrientation: String? = null,
    val noShowUserIds: List<String>? = null,

    val janusArchive: KmmJanusArchive? = null,
    val useExtensionForWebSharing: Boolean = false,
    val moderators: List<String>? = null,
    val observers: List<String>? = null,
    val interpreters: List<String>? = null,
    val actionBy: String? = null,
    val deviceType: String? = null,
    val screenShareType: String? = null,
    val consentedParticipants: List<String>? = null,
    val acceptDeadline: KmmParseDate? = null,
    val enableAcceptDeadline: Boolean = false,
    val isPrescreen: Boolean = false
) : KmmParseObject()
