/*
 * When invoked, fails its continuation with a new Throwable holding only the stored error's
 * message, which is null if that error had none.
 */
package io.lorralor.sharedmodule.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ResumeWithThrowableMessageAction(
    private val continuation: Continuation<Any?>,
    private val error: Throwable
) : () -> Unit {

    override fun invoke() { resume() }

    private fun resume() {
        continuation.resumeWithException(Throwable(message = error.message))
    }
}
