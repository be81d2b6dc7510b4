/*
 * When invoked, fails its continuation with the error after KmmNetworkManager.getPureErrorMessage
 * has reduced it, for a Parse reply to the text after "error":.
 */
package io.lorralor.sharedmodule.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ResumeWithPureErrorAction(
    private val continuation: Continuation<Any?>,
    private val error: Throwable
) : () -> Unit {

    override fun invoke() = resume()

    private fun resume() {
        continuation.resumeWithException(KmmNetworkManager.getPureErrorMessage(error))
    }
}
