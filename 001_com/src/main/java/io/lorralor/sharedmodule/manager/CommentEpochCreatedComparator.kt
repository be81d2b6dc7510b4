/*
 * Sorts forum comments oldest first: compareValues on epochCreated puts smaller epochs earlier.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmForumComment

class CommentEpochCreatedComparator : Comparator<KmmForumComment> {
    override fun compare(o1: KmmForumComment, o2: KmmForumComment) = compareValues(o1.epochCreated, o2.epochCreated)
}
