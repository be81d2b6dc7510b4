package io.lorralor.sharedmodule.manager

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Hands the parsed response to the waiting caller.
internal class GetSurveySectionCall1Resume (
    private val callback: Continuation<Any?>,
    private val response: Any
) : Function0<Unit> {
    override fun invoke() {
        // This runs on the UI thread, so the caller resumes there.
        callback.resume(response)
    }
}
