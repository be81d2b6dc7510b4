/*
 * Resumes the awaiting coroutine with a user-cancel failure from NUIStoreErrors when the payment
 * caution is declined, instead of throwing.
 */
package com.callalin.platform.ui.store

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class MultiQuantityPaymentCautionDeclined(private val continuation: CancellableContinuation<kotlin.Result<Unit>>) : () -> Unit {
    override fun invoke() {
        continuation.resume(Result.failure(NUIStoreErrors.vendorPurchaseUserCancelError("Did not agree to payment cancellation.")))
    }
}
