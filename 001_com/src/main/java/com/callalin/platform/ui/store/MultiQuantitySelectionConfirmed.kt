/*
 * Resumes the awaiting quantity request with Result.success carrying the quantity passed to
 * invoke.
 */
package com.callalin.platform.ui.store

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class MultiQuantitySelectionConfirmed(private val continuation: CancellableContinuation<kotlin.Result<Int>>) : (Int) -> Unit {
    override fun invoke(quantity: Int) {
        continuation.resume(Result.success(quantity))
    }
}
