package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import android.app.Activity
import com.callalin.core.session.NXToySession
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.inappaccount.domain.model.InAppAccountError
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository
import com.callalin.platform.ui.auth.inappaccount.domain.service.AuthService

/**
 * 계정 전환 완료 Use Case
 *
 * 처리 순서:
 * 1. 세션 활성화 + 로컬 캐시 저장
 * 2. v2Policy 동기화
 *
 * 세션 활성화 실패 시 v2Policy 동기화를 하지 않고 에러 반환.
 */
class FinalizeAccountChangeUseCase(
    private val activity: Activity,
    private val sessionRepository: SessionRepository,
    private val accountCacheRepository: AccountCacheRepository,
    private val authService: AuthService,
) {
    /**
     * An activation failure returns before syncV2Policy runs. A sync failure still leaves the
     * session activated and cached.
     */
    suspend fun execute(
        session: NXToySession,
        loginTermsList: List<NXToyTerm>? = null,
        newTermsList: List<NXToyTerm> = emptyList(),
        accessToken: String? = null,
    ): Result<NXToySession> {
        // 1. 세션 활성화 + 로컬 캐시 저장
        val activeSession = activateAndCacheSession(
            session = session,
            loginTermsList = loginTermsList,
            accessToken = accessToken,
        ).getOrElse { return Result.failure(it) }

        // 2. v2Policy 동기화 — 로컬 캐시 저장 이후 수행
        return syncV2Policy(
            finalSession = activeSession,
            loginTermsList = loginTermsList,
            newTermsList = newTermsList,
        )
    }

    private fun activateAndCacheSession(
        session: NXToySession,
        loginTermsList: List<NXToyTerm>?,
        accessToken: String?,
    ): Result<NXToySession> {
        return try {
            // A null or empty accessToken keeps the session's own token.
            val finalSession = if (!accessToken.isNullOrEmpty()) {
                session.copyWith(accessToken)
            } else {
                session
            }
            // Terms passed in override the session's; null falls back to session.loginTermsList.
            sessionRepository.activateSession(finalSession, loginTermsList ?: session.loginTermsList)

            // activateSession 후 실제 활성화된 세션 확인
            val activatedSession = sessionRepository.getValidSessionForInAppAccount()
                ?: return Result.failure(
                    InAppAccountError.sessionActivationFailed(
                        "No valid session available after activation",
                    )
                )

            // 로컬 캐시 저장
            accountCacheRepository.saveAccount(activatedSession)
            // The session re-read after activation, not finalSession, is what gets cached and
            // returned.
            Result.success(activatedSession)
        } catch (e: Exception) {
            // Any exception in this block, including from saveAccount, becomes
            // sessionActivationFailed.
            ToyLog.dd("finalizeAccountChange:failed | stage=activateAndCacheSession, message=${e.message}")
            Result.failure(
                InAppAccountError.sessionActivationFailed(e.message ?: ""),
            )
        }
    }

    /**
     * v2Policy 버전 동기화
     *
     * loginTerms: 세션의 값을 우선 사용하고, 없으면 파라미터 값, 그마저 없으면 빈 목록.
     *
     * 실패 시 에러 반환 — 세션은 이미 활성화된 상태로 남음.
     */
    private suspend fun syncV2Policy(
        finalSession: NXToySession,
        loginTermsList: List<NXToyTerm>?,
        newTermsList: List<NXToyTerm>,
    ): Result<NXToySession> {
        // Precedence is the reverse of step 1: the activated session's terms win over the
        // parameter.
        val loginTerms = finalSession.loginTermsList ?: loginTermsList ?: emptyList()
        return authService.updateV2Policy(
            activity = activity,
            loginTermsList = loginTerms,
            newTermsList = newTermsList,
        ).fold(
            onSuccess = { Result.success(finalSession) },
            onFailure = { error ->
                ToyLog.dd("finalizeAccountChange:failed | stage=syncV2Policy, message=${error.message}")
                Result.failure(error)
            }
        )
    }
}
