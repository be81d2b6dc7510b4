package io.lorralor.sharedmodule.manager;

import kotlin.coroutines.Continuation;

public final class ContinuationUtils {
    public static void resumeWithError(String str, Continuation continuation2) {
        // Wraps str in a new Throwable with no cause before resuming continuation2.
        continuation2.resumeWith(kotlin.ResultKt.createFailure(new Throwable(str)));
    }
}
