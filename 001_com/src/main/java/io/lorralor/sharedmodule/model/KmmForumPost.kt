/*
 * Models a forum post that is decoded with kotlinx serialization, where every field has a default
 * so missing keys still decode. It also picks the name to show for the post's participant.
 */
package io.lorralor.sharedmodule.model

import io.lorralor.sharedmodule.utils.KmmStrings
import kotlinx.serialization.Serializable

/**
 * Only commentCount, participant and likedUsers are var, so they can be changed in place after
 * decoding.
 */
@Serializable
data class KmmForumPost (
    //// PROPERTIES
    val campaign: KmmCampaign? = null,
    val grpId: String? = null,
    val writeUserType: String? = null,
    val userScore: Int? = null,
    val flaggedInappropriate: Boolean = false,
    val postText: String? = null,
    val updateUserType: String? = null,
    val isDeleted: Boolean = false,
    val deleteUserType: String? = null,
    var commentCount: Int = 0,
    val attachments: List<String>? = null,
    val readCount: Int = 0,
    val postTitle: String? = null,
    val likeCount: Int = 0,
    val priority: Int = 0,
    var participant: KmmCampaignParticipant? = null,
    val creator: KmmUser? = null,
    val section: KmmForumSection? = null,
    val readUsers: Map<String, Int>? = null,
    var likedUsers: List<String>? = null,
    val medias: List<_AttachedMedia>? = null,
    ): KmmParseObject() {

    fun participantDisplayName(context: Any?): String {
        // When there is no participant, this returns the manager label; when a participant has no
        // forumNickName, it returns the unknown label.
        return participant?.forumNickName ?: if (participant == null) KmmStrings.get(context, "common_text_nexon_manager") else KmmStrings.get(context, "common_text_unknown")
    }
    
}
