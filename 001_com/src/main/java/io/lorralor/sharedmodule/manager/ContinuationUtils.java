package io.lorralor.sharedmodule.manager;

import kotlin.coroutines.Continuation;

public final class ContinuationUtils {
    public static void resumeWithError(String message, Continuation continuation) {
        // Wraps message in a new Throwable with no cause before resuming continuation.
        continuation.resumeWith(kotlin.ResultKt.createFailure(new Throwable(message)));
    }
}
