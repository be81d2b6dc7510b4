/*
 * Pairs the session produced by an account change with that account's resulting state.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.session.NXToySession

data class AccountChangeResult(
    val changedSession: NXToySession,
    val accountState: AccountState
)
