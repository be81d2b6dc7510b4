/*
 * Resumes the awaiting quantity request with a user-cancel failure, so the selection dialog's
 * cancel becomes an error result.
 */
package com.callalin.platform.ui.store

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class MultiQuantitySelectionCancelled(private val continuation: CancellableContinuation<kotlin.Result<Int>>) : () -> Unit {
    override fun invoke() {
        continuation.resume(Result.failure(NUIStoreErrors.vendorPurchaseUserCancelError("Did not select quantity.")))
    }
}
