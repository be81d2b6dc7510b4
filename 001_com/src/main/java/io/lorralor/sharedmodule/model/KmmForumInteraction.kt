/*
 * Serializable record of four nullable ids and a count, extending KmmParseObject.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmForumInteraction (
    val participantId: String?,
    val campaignId: String?,
    val sectionId: String?,
    val postId: String?,
    val count: Int = 0
) : KmmParseObject()
