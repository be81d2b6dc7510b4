package io.lorralor.sharedmodule.manager;

public final class ForumLongPairFunctionTwo implements l8.p_2 {
    @Override
    public final Object invoke(Object first, Object second) {
        // Forwards to forwardProgressD, not B; both arguments must be Long or null.
        return KmmForumManager.forwardProgressD((Long) first, (Long) second);
    }
}
