/*
 * Holds the details of an interview invite as a serializable record, with schedule slots attached
 * after construction through a mutable property.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmInviteSetting(
    val interviewRequest: KmmInterviewRequest? = null,
    val campaign: KmmCampaign? = null,
    val invitedParticipant: KmmCampaignParticipant? = null,
    val creator: KmmUser? = null,
    val invitedUserName: String? = null,
    val nexonConsented: Boolean = false,
    val moderators: List<String>? = null,
    val information: KmmInviteSettingInformation? = null,
    val deviceType: String? = null,
) : KmmParseObject() {
    /**
     * Declared in the body rather than the constructor, so the data class's equals, hashCode, copy
     * and toString ignore it, and copies start with null slots.
     */
    var slots: List<_ScheduleSlot>? = null

    fun setScheduleSlots(slots: List<_ScheduleSlot>?) {
        this.slots = slots
    }
}
