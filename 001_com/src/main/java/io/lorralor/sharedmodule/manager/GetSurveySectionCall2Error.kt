/*
 * Runs on the UI thread to fail the continuation, choosing between the server's error text and the
 * exception's own message.
 */
package io.lorralor.sharedmodule.manager

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class GetSurveySectionCall2Error (
    private val parts: Array<String>?,
    private val scope: CoroutineScope,
    private val callback: Continuation<Any?>,
    private val error: Throwable
) : Function0<Unit> {
    override fun invoke() {
        var detail: String? = null
        // Index 1 must be longer than five characters: Timeout"} (9 chars) becomes Timeout, while
        // x"} (3 chars) falls through to the exception message.
        if (parts != null && parts.size > 1 && parts[1].length > 5) {
            detail = parts[1].substringBefore("\"")
        }
        if (detail != null) {
            callback.resumeWithException(Throwable(detail))
            return
        }
        val message = error.message
        if (message != null) {
            message.failWith(callback)
        } else {
            "Unknown Error".failWith(callback)
        }
    }
}
