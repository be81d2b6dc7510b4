package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository

/**
 * 현재 사용자 세션 삭제 UseCase
 *
 * 활성 세션이 캐시된 계정인 경우에만 삭제
 */
class ClearCurrentUserUseCase(
    private val sessionRepository: SessionRepository,
    private val accountCacheRepository: AccountCacheRepository,
) {
    /**
     * 캐시된 계정인 경우에만 세션 삭제
     */
    fun execute() {
        // No active session means there is nothing to clear.
        val currentSession = sessionRepository.getCurrentSession() ?: return

        // 캐시된 계정이 아닌 경우 삭제하지 않음
        if (!accountCacheRepository.isCachedAccount(currentSession.userId)) {
            ToyLog.dd("clearCurrentUser:skipped | reason=notCached, userId=${currentSession.userId}")
            return
        }
        ToyLog.dd("clearCurrentUser:requested | userId=${currentSession.userId}")
        // Only reached when the active account is also cached; a non-cached session stays active.
        sessionRepository.clearCurrentSession()
    }
}
