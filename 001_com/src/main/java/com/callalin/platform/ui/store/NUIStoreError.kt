/*
 * Holds a store error code with optional details and cause, throwable with the description as
 * message.
 */
package com.callalin.platform.ui.store

@ConsistentCopyVisibility
data class NUIStoreError internal constructor(
    val code: Int,
    val errorDescription: String? = null,
    val failureReason: String? = null,
    val recoverySuggestion: String? = null,
    val underlyingError: Any? = null
) : Throwable(errorDescription)
