package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository

/**
 * 캐시 가능한 최대 계정 수 조회 Use Case
 */
class GetMaxCacheableCountUseCase(
    private val accountCacheRepository: AccountCacheRepository,
) {
    /**
     * 최대 캐시 계정 수 반환
     *
     * @return 최대 계정 수
     */
    fun execute(): Int {
        // This is the limit GetCachedAccountsUseCase compares against to show AddAccount.
        return accountCacheRepository.getMaxCacheableCount()
    }
}
