/*
 * Holds optional, serializable task-progress data and an end flag, and extends KmmParseObject.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx decoding accepts input that omits any of these keys.
 */
@Serializable
data class KmmMobileUXTaskComplete(
    val transcriptions: List<_MobileUXTranscription>? = null,
    val mobileUx: KmmMobileUX? = null,
    val completedTaskIds: List<String>? = null,
    val isMobileUxEnd: Boolean = false,
    val participant: KmmCampaignParticipant? = null,
    val taskStatus: Map<String, Boolean>? = null,
): KmmParseObject()
