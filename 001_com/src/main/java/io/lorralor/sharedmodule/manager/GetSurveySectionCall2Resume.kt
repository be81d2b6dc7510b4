/*
 * Resumes the waiting continuation with the decoded JsonObject when invoked as a no-argument
 * function.
 */
package io.lorralor.sharedmodule.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class GetSurveySectionCall2Resume (
    private val callback: Continuation<Any?>,
    private val response: Any
) : Function0<Unit> {
    override fun invoke() {
        callback.resume(response)
    }
}
