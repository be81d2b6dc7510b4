/*
 * When invoked, fails its continuation with a new Throwable built from the stored message, so no
 * original error type or cause reaches the caller.
 */
package io.lorralor.sharedmodule.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ResumeWithErrorMessageAction(
    private val continuation: Continuation<Any?>,
    private val message: String
) : () -> Unit {

    override fun invoke() { resume() }

    private fun resume() {
        continuation.resumeWithException(Throwable(message))
    }
}
