/*
 * Invoking it resumes the held continuation successfully with the stored response, which may be
 * null.
 */
package io.lorralor.sharedmodule.manager

import kotlin.coroutines.Continuation

class SurveySectionSuccessResumeAlt(
    private val continuation: Continuation<Any?>,
    private val response: Any?
) : () -> Unit {
    override fun invoke() {
        continuation.resumeWith(Result.success(response))
    }
}
