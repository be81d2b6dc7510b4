/*
 * Models the two row kinds: a saved account with its session and display fields, and an
 * add-account row that can be disabled.
 */
package com.callalin.platform.ui.auth.inappaccount.presentation.adapter

import com.callalin.core.session.NXToySession

sealed class NUIAccountListItem {
    data class Account(
        val session: NXToySession,
        val displayName: String,
        val email: String,
        val isCurrentAuthenticatedUser: Boolean = false,
    ) : NUIAccountListItem()

    data class AddAccount(val isEnabled: Boolean = true) : NUIAccountListItem()
}
