package io.lorralor.sharedmodule.manager

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

// Fails the caller with the server's error text when the message carries
// one, otherwise with the exception's own message.
internal class GetSurveySectionCall1Error (
    private val parts: Array<String>?,
    private val scope: CoroutineScope,
    private val callback: Continuation<Any?>,
    private val error: Throwable
) : Function0<Unit> {
    override fun invoke() {
        var detail: String? = null
        // For {"error":"Bad input"}, parts[1] is Bad input"}, cut at its first quote to Bad input;
        // five characters or fewer fall back to the exception message.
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
