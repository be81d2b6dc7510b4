/*
 * Builds the account-picker items for the UI. It adds one Account item per cached session, with
 * the display name and email looked up in the cache by userId ("" when missing). Each item is
 * flagged when it belongs to the current session's user. The list always ends with one AddAccount
 * item, which is enabled only while free cache slots remain. Any exception from the repositories
 * becomes a failed Result with InAppAccountError.unknown.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.inappaccount.domain.model.InAppAccountError
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository
import com.callalin.platform.ui.auth.inappaccount.presentation.adapter.NUIAccountListItem

/**
 * 캐시된 계정 목록 조회 Use Case
 */
class GetCachedAccountsUseCase(
    private val accountCacheRepository: AccountCacheRepository,
    private val sessionRepository: SessionRepository,
) {
    /**
     * 캐시된 계정 목록과 활성 계정, 추가 가능 여부를 포함한 UI 아이템 목록 반환
     * @return Result<CachedAccountsResult>
     */
    fun execute(): Result<CachedAccountsResult> {
        return try {
            val accounts = accountCacheRepository.getCachedAccounts()
            val activeUserId = sessionRepository.getCurrentSession()?.userId
            // The comparison is strict: 3 cached accounts with a maximum of 3 gives false (adding
            // disabled), and 2 with a maximum of 3 gives true.
            val hasMoreSlots =
                accountCacheRepository.getCachedCount() < accountCacheRepository.getMaxCacheableCount()

            val uiItems = buildList {
                // A null userId is looked up as "", but the current-user flag compares the raw
                // values, so a null userId is flagged when there is no active session.
                accounts.forEach { account ->
                    val userId = account.userId ?: ""
                    add(
                        NUIAccountListItem.Account(
                            session = account,
                            displayName = accountCacheRepository.getCachedAccountDisplayName(userId)
                                ?: "",
                            email = accountCacheRepository.getCachedAccountDisplayEmail(userId)
                                ?: "",
                            isCurrentAuthenticatedUser = account.userId == activeUserId,
                        )
                    )
                }
                // Appended even when the cache is empty, so items always has accounts.size + 1
                // entries.
                add(NUIAccountListItem.AddAccount(isEnabled = hasMoreSlots))
            }

            // count covers cached accounts only, not the AddAccount item.
            Result.success(
                CachedAccountsResult(
                    items = uiItems,
                    count = accounts.size,
                    maxCacheableCount = accountCacheRepository.getMaxCacheableCount(),
                )
            )
        } catch (e: Exception) {
            ToyLog.dd("getCachedAccounts:failed | message=${e.message}")
            Result.failure(
                InAppAccountError.unknown(
                    e.message ?: "Failed to get cached accounts",
                    cause = e
                )
            )
        }
    }
}
