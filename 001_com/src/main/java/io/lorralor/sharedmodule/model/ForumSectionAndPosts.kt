/*
 * Holds a forum section with its posts, each post bundled with its comments.
 */
package io.lorralor.sharedmodule.model

data class ForumSectionAndPosts(
    var section: KmmForumSection? = null,
    var posts: List<ForumPostAndComments>? = null
)
