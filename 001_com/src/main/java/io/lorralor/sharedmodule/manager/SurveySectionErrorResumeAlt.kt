/*
 * Works the same way as the catch block of surveySectionCompletionSdkCall, as a callable object.
 * errorParts is the message split on the error key. Invoking it resumes with the server's text
 * when present, and otherwise with the full message.
 */
package io.lorralor.sharedmodule.manager

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class SurveySectionErrorResumeAlt(
    private val errorParts: Array<String>?,
    private val scope: CoroutineScope,
    private val continuation: Continuation<Any?>,
    private val error: Throwable
) : () -> Unit {
    override fun invoke() {
        // Prefer the server's error text when the message contained one
        errorParts?.let {
            if (it.size > 1 && it[1].length > 5) {
                continuation.resumeWith(Result.failure(Throwable(it[1].substringBefore("\""))))
                return
            }
        }

        error.message?.let {
            resumeWithFailureMessage(it, continuation)

        } ?: resumeWithFailureMessage("Unknown Error", continuation)
    }
}
