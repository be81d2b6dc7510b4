/*
 * Two-argument Kotlin function that casts both arguments to Long and returns
 * KmmForumManager.forwardProgressA's result.
 */
package io.lorralor.sharedmodule.manager;

public final class ForumLongPairFunctionOne implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return KmmForumManager.forwardProgressA((Long) first, (Long) second);
    }
}
