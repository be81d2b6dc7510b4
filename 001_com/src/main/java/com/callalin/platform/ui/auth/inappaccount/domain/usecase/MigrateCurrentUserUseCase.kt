/*
 * Migrates the current in-app session into the account cache only once. The call stops early when
 * the cache reports that migration is already done. Otherwise it asks the session repository for a
 * valid in-app session and hands that session to the cache repository.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository

internal class MigrateCurrentUserUseCase(
    private val sessionRepository: SessionRepository,
    private val accountCacheRepository: AccountCacheRepository,
) {
    fun execute() {
        if (accountCacheRepository.isAlreadyMigrated()) {
            return
        }

        val currentSession = sessionRepository.getValidSessionForInAppAccount()
        // A missing session or a guest login ends the call before the log line, so nothing is
        // migrated.
        if (currentSession == null || currentSession.type == NXToyLoginType.LoginTypeGuest.value) {
            return
        }

        ToyLog.dd("migrateCurrentUser:started | userId=${currentSession.userId}")
        accountCacheRepository.migrateCurrentUser(currentSession)
    }
}
