/*
 * Holds a continuation and an error, so that invoking the object later resumes that continuation
 * with the failure.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmRecording
import kotlin.coroutines.Continuation

internal class RecordingFailureResume(
    private val continuation: Continuation<KmmRecording>,
    private val error: Throwable,
) : () -> Unit {
    override fun invoke() {
        continuation.resumeWith(Result.failure(error))
    }
}
