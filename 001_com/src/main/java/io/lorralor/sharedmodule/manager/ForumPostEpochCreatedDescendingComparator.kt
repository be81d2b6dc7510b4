/*
 * Sorts forum posts newest first; swapping o2 and o1 reverses compareValues' ascending order.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmForumPost

class ForumPostEpochCreatedDescendingComparator : Comparator<KmmForumPost> {
    override fun compare(o1: KmmForumPost, o2: KmmForumPost) = compareValues(o2.epochCreated, o1.epochCreated)
}
