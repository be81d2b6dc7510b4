/*
 * Two-argument Kotlin function that casts both arguments to Long and returns
 * KmmForumManager.forwardProgressC's result.
 */
package io.lorralor.sharedmodule.manager;

public final class ForumLongPairFunctionThree implements kotlin.jvm.functions.Function2 {
    @Override
    public final Object invoke(Object first, Object second) {
        return KmmForumManager.forwardProgressC((Long) first, (Long) second);
    }
}
