/*
 * Holds one forum post with its comments, starting with no post and no comments.
 */
package io.lorralor.sharedmodule.model

data class ForumPostAndComments(
    var post: KmmForumPost? = null,
    var comments: List<KmmForumComment> = emptyList()
)
