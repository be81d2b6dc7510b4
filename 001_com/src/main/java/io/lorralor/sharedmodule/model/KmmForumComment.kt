/*
 * Models a serializable forum comment and the rules for showing it. shouldDisplay decides whether
 * participantDisplayName and getCommentText return real content or a bracketed localized deleted
 * placeholder. markAs edits likedUsers for the signed-in user id and does nothing when that id is
 * null.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable
import io.lorralor.sharedmodule.manager.KmmIdentityManager
import io.lorralor.sharedmodule.utils.KmmStrings

@Serializable
data class KmmForumComment(
    val creator: KmmUser? = null,
    var participant: KmmCampaignParticipant? = null,
    val post: KmmForumPost? = null,
    val commentText: String? = null,
    val originalComment: String? = null,
    val depth: Int = 0,
    val likeCount: Int = 0,
    // Like
    var likedUsers: List<String> = listOf(),
    val toComment: KmmForumComment? = null,
    val commentCount: Int = 0,
    val isDeleted: Boolean = false,
    val flaggedInappropriate: Boolean = false,
    val section: KmmForumSection? = null,
    val attachments: List<String>? = null,
    val medias: List<_AttachedMedia>? = null
) : KmmParseObject() {

    /**
     * Marking uses distinct, so marking ["a","u1"] again for u1 keeps ["a","u1"]; unmarking
     * removes every copy of the id. likeCount is left unchanged.
     */
    fun markAs(marked: Boolean) {
        KmmIdentityManager.userId?.let {userId ->
            likedUsers = if (marked)
                (likedUsers + userId).distinct()
            else
                likedUsers.filter { it != userId }
        }
    }

    fun participantDisplayName(context: Any?) : String {
        if (!shouldDisplay()) return "[${KmmStrings.get(context, "common_text_deleted")}]"
        // Comments without a participant come from the operators
        val currentParticipant = participant ?: return KmmStrings.get(context, "common_text_nexon_manager")
        // A participant without a forum nickname gets the localized unknown text.
        return currentParticipant.forumNickName ?: KmmStrings.get(context, "common_text_unknown")
    }

    /**
     * Either flag alone hides the comment.
     */
    fun shouldDisplay(): Boolean = !flaggedInappropriate && !isDeleted
    /**
     * A visible comment with null text yields an empty string, never null.
     */
    fun getCommentText(context: Any?) : String {
        return if (!shouldDisplay()) "[${KmmStrings.get(context, "common_text_deleted")}]"
        else commentText?:""
    }
}
