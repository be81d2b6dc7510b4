/*
 * Two-argument Kotlin function that casts both arguments to Long and returns
 * KmmForumManager.forwardProgressD's result.
 */
package io.lorralor.sharedmodule.manager;

public final class ForumLongPairFunctionTwo implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return KmmForumManager.forwardProgressD((Long) first, (Long) second);
    }
}
