/*
 * Declares the suspend operations behind in-app account authentication, each returning a Result.
 * An OTP step yields provider authentication info, which signInWithAuthInfo exchanges for a
 * session. Terms agreement returns the agreed terms along with an access token that may be null.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.service

import android.app.Activity
import com.callalin.core.session.NXToySession
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo

/**
 * 인앱어카운트 인증 서비스
 */
interface AuthService {

    suspend fun authenticateWithOtp(
        activity: Activity,
        cachedSession: NXToySession
    ): Result<NXPProviderAuthenticationInfo>

    /**
     * Both alertWhenCancel and ticket have defaults (false and null), so callers may pass only the
     * activity and the terms list.
     */
    suspend fun showUserAgreementDialog(
        activity: Activity,
        termsList: List<NXToyTerm>,
        alertWhenCancel: Boolean = false,
        ticket: String? = null
    ): Result<TermsAgreementResult>

    suspend fun signInWithAuthInfo(
        activity: Activity,
        authInfo: NXPProviderAuthenticationInfo
    ): Result<NXToySession>

    suspend fun updateV2Policy(
        activity: Activity,
        loginTermsList: List<NXToyTerm>,
        newTermsList: List<NXToyTerm>
    ): Result<Unit>

    /**
     * 약관 동의 결과
     *
     * @param agreedTermsList 유저가 동의한 약관 리스트
     * @param accessToken 액세스 토큰 (없으면 null)
     */
    data class TermsAgreementResult(
        val agreedTermsList: List<NXToyTerm>,
        val accessToken: String?
    )
}
