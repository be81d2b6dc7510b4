/*
 * Resumes the awaiting coroutine with Result.success(Unit) when the payment caution is accepted.
 */
package com.callalin.platform.ui.store

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class MultiQuantityPaymentCautionAccepted(private val continuation: CancellableContinuation<kotlin.Result<Unit>>) : () -> Unit {
    override fun invoke() {
        continuation.resume(Result.success(Unit))
    }
}
