/*
 * Sorts forum posts highest priority first by passing o2 before o1 to compareValues.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmForumPost

class ForumPostPriorityDescendingComparator : Comparator<KmmForumPost> {
    override fun compare(o1: KmmForumPost, o2: KmmForumPost) = compareValues(o2.priority, o1.priority)
}
