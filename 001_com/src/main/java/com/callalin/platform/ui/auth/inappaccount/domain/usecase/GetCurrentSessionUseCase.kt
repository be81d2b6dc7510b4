package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.session.NXToySession
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository

/**
 * 현재 세션 조회 UseCase
 */
class GetCurrentSessionUseCase(
    private val sessionRepository: SessionRepository,
) {
    /**
     * 현재 세션 조회
     *
     * @return 현재 세션 또는 null
     */
    fun execute(): NXToySession? {
        // Returns null when there is no active session; no validity check is applied here.
        return sessionRepository.getCurrentSession()
    }
}
