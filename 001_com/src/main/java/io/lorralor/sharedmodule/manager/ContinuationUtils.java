package io.lorralor.sharedmodule.manager;

import c8.f_2;

public final class ContinuationUtils {
    public static void resumeWithError(String str, f_2 continuation2) {
        // Wraps str in a new Throwable with no cause before resuming continuation2.
        continuation2.resumeWith(Y7.o_2.a(new Throwable(str)));
    }
}
