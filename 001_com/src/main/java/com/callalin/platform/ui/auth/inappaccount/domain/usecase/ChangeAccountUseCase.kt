/*
 * Switches to another account's session. It rejects the switch when that user is already the
 * active session. Otherwise it stores a credential built from the session's userId and nptoken and
 * fetches the terms list with it, then discards the credential. The result holds the session to
 * use next and whether any term still needs agreement. The credential must be stored before
 * getTermsList runs, and it is discarded in finally so that the discard happens on every outcome
 * of the fetch.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySession
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.inappaccount.domain.model.InAppAccountError
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.CredentialRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.TermsRepository

/**
 * 계정 전환 Use Case
 */
class ChangeAccountUseCase(
    private val sessionRepository: SessionRepository,
    private val credentialRepository: CredentialRepository,
    private val accountCacheRepository: AccountCacheRepository,
    private val termsRepository: TermsRepository,
) {
    suspend fun execute(
        session: NXToySession,
    ): Result<AccountChangeResult> {
        // 1. 현재 활성 세션 확인 — 같은 계정이면 changeAccount 불가
        val activeSession = sessionRepository.getCurrentSession()
        // Only an exact userId match with the active session blocks the switch; when there is no
        // active session, every session passes.
        if (activeSession != null && activeSession.userId == session.userId) {
            ToyLog.dd("changeAccount:rejected | reason=alreadyLoggedIn, userId=${session.userId}")
            return Result.failure(InAppAccountError.alreadyLoggedIn(session.userId))
        }

        // 2. session을 credential로 변환하고 캐시에 저장
        val credential = NXPAuthRequestCredential(
            session.userId,
            session.nptoken,
        )
        credentialRepository.updateCredential(credential)

        // 3. 약관 목록 조회 (조회 후 credential 폐기)
        val termsResult = try {
            // getTermsList can either return a failed Result or throw; the catch turns a throw
            // into InAppAccountError.unknown, so both cases end up as a Result in termsResult.
            termsRepository.getTermsList(credential)
        } catch (error: Throwable) {
            ToyLog.dd("changeAccount:failed | stage=getTermsList, message=${error.message}")
            Result.failure(
                InAppAccountError.unknown(error.message ?: "Failed to get terms list", cause = error)
            )
        } finally {
            // Runs after a success, a returned failure or a caught throw, so the credential stored
            // by updateCredential is cleared on every path.
            credentialRepository.discardCredential()
        }
        // The non-local return leaves execute with the terms failure unchanged, so
        // buildSuccessResult only ever receives a list.
        val termsList = termsResult.getOrElse { return Result.failure(it) }

        return buildSuccessResult(session, termsList)
    }

    private fun buildSuccessResult(
        originalSession: NXToySession,
        termsList: List<NXToyTerm>,
    ): Result<AccountChangeResult> {
        // 4. 미동의 약관 존재 여부 판정
        val hasPendingTerms = termsList.any { it.isAgree == TERMS_NONE }
        // A token-refreshed account from the cache, when present, replaces the caller's session as
        // the result.
        val effectiveSession = accountCacheRepository.getTokenRefreshedAccount() ?: originalSession

        // For example, isAgree values [1, 0] give NeedsTermsAgreement with the whole list, while
        // an empty list gives Ready.
        return Result.success(
            AccountChangeResult(
                changedSession = effectiveSession,
                accountState = if (hasPendingTerms) AccountState.NeedsTermsAgreement(termsList) else AccountState.Ready,
            )
        )
    }

    companion object {
        /**
         * isAgree value counted as not yet agreed.
         */
        private const val TERMS_NONE = 0
    }
}
