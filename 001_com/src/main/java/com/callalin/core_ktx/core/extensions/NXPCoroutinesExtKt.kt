/*
 * Resumes a continuation only if it is cancellable and still active; any other continuation is
 * left untouched.
 */
package com.callalin.core_ktx.core.extensions

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

fun <T> Continuation<T>.safeResume(value: T) {
    if (this is CancellableContinuation && this.isActive) {
        resume(value)
    }
}
