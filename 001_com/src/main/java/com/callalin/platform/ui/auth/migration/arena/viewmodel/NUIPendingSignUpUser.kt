/*
 * Immutable value holding an email and a memberID string, compared by value as a data class.
 */
package com.callalin.platform.ui.auth.migration.arena.viewmodel

internal data class NUIPendingSignUpUser(
    val email: String,
    val memberID: String
)
