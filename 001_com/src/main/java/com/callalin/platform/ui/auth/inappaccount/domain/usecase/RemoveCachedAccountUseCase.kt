/*
 * Removes a cached account unless it is the signed-in one, passing removal and the optional
 * server-token expiry to the account cache repository.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.session.NXToySession
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository

internal class RemoveCachedAccountUseCase(
    private val accountCacheRepository: AccountCacheRepository,
    private val sessionRepository: SessionRepository,
) {
    fun execute(
        session: NXToySession,
        expireServerToken: Boolean = true,
    ): Boolean {
        // Comparing by userId protects the active account: a match returns false and leaves the
        // cache untouched.
        if (session.userId == sessionRepository.getCurrentSession()?.userId) {
            return false
        }

        return accountCacheRepository.removeAccount(
            session,
            expireServerToken,
        )
    }
}
