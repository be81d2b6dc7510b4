/*
 * Saves the current valid in-app session into the account cache and logs its userId first. When
 * the session repository returns no valid session, the call returns without saving or logging.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository

internal class SaveValidSessionUseCase(
    private val sessionRepository: SessionRepository,
    private val accountCacheRepository: AccountCacheRepository,
) {
    fun execute() {
        val currentSession = sessionRepository.getValidSessionForInAppAccount() ?: return
        ToyLog.dd("cache:savedCurrentSession | userId=${currentSession.userId}")
        accountCacheRepository.saveAccount(currentSession)
    }
}
