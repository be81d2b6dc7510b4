/*
 * When invoked, resumes its continuation successfully with the stored value, which may be null.
 */
package io.lorralor.sharedmodule.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeWithResultAction(
    private val continuation: Continuation<Any?>,
    private val value: Any?
) : () -> Unit {

    override fun invoke() = resume()

    private fun resume() {
        continuation.resume(value)
    }
}
