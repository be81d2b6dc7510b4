/*
 * Wraps callback-based OTP, terms, sign-in and policy calls as suspend functions that return a
 * Result instead of throwing. Each method opens a suspendCancellableCoroutine, starts one callback
 * API and resumes the continuation through safeResume from inside the callback. Early failure
 * branches return right after resuming, so the callback API below them is never started. The
 * constructor's delegate and two repositories are used only by signInWithAuthInfo, which signs in,
 * reads back the session and caches the in-app account.
 */
package com.callalin.platform.ui.auth.inappaccount.data.service

import android.app.Activity
import com.callalin.core.session.NXToySession
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.auth.NUIAuth
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.inappaccount.domain.model.InAppAccountError
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository
import com.callalin.platform.ui.auth.inappaccount.domain.service.AuthService
import com.callalin.platform.ui.auth.terms.NUITerms
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.model.toUIError
import com.callalin.platform.ui.security.otp.NXPArena2FAProvider
import com.callalin.platform.ui.security.otp.NXPNexonPlayOtpProvider
import com.callalin.platform.ui.security.otp.OtpProvider
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

internal class AuthServiceImpl(
    private val loginViewDelegate: NUILoginViewDelegate,
    private val sessionRepository: SessionRepository,
    private val accountCacheRepository: AccountCacheRepository
) : AuthService {

    /**
     * Checks the service flags in order, so when both are on the first branch's provider wins.
     * With neither on it returns null and authenticateWithOtp fails at once.
     */
    private fun resolveOtpProvider(): OtpProvider? {
        return when {
            NXPService.useNexonOTP() -> NXPNexonPlayOtpProvider()
            NXPService.useArena2FA() -> NXPArena2FAProvider()
            else -> null
        }
    }

    override suspend fun authenticateWithOtp(
        activity: Activity,
        cachedSession: NXToySession
    ): Result<NXPProviderAuthenticationInfo> = suspendCancellableCoroutine { continuation ->
        val provider = resolveOtpProvider()
        // Without a provider the coroutine resumes immediately with an unsupported-environment
        // failure. The return stops the provider call below from running and resuming a second
        // time.
        if (provider == null) {
            ToyLog.dd("authenticateWithOtp:failed | reason=providerUnavailable")
            continuation.safeResume(Result.failure(InAppAccountError.unsupportedOtpEnvironment()))
            return@suspendCancellableCoroutine
        }

        // The provider runs the OTP flow for the cached session. Whichever listener callback it
        // invokes resumes the coroutine, with either the provider's auth info or the auth error
        // mapped through toUIError.
        provider.authenticateWithOtpForCachedSession(
            activity,
            cachedSession,
            object : NXPProviderAuthenticationListener {
                override fun onSuccess(authInfo: NXPProviderAuthenticationInfo) {
                    continuation.safeResume(Result.success(authInfo))
                }

                override fun onFailure(error: NXPAuthError) {
                    ToyLog.dd("authenticateWithOtp:failed | code=${error.errorCode}, message=${error.errorText}")
                    continuation.safeResume(Result.failure(error.toUIError()))
                }
            }
        )
    }

    /**
     * Shows the terms dialog and maps its success and failure callbacks onto a Result. The agreed
     * ticket from the dialog is returned in the result's accessToken field.
     */
    override suspend fun showUserAgreementDialog(
        activity: Activity,
        termsList: List<NXToyTerm>,
        alertWhenCancel: Boolean,
        ticket: String?
    ): Result<AuthService.TermsAgreementResult> = suspendCancellableCoroutine { continuation ->
        if (activity == null) {
            ToyLog.dd("showUserAgreementDialog:failed | reason=missingActivity")
            continuation.safeResume(
                Result.failure(InAppAccountError.activityNotAvailable("AuthServiceImpl.showUserAgreementDialog"))
            )
            return@suspendCancellableCoroutine
        }

        // A new NUITerms instance is created for every call, and the dialog's own error object
        // becomes the failure unchanged.
        NUITerms().showUserAgreementDialog(
            activity = activity,
            termsList = termsList,
            alertWhenCancel = alertWhenCancel,
            ticket = ticket,
            successCallback = { agreedTermsList, agreedTicket ->
                continuation.safeResume(
                    Result.success(
                        AuthService.TermsAgreementResult(
                            agreedTermsList = agreedTermsList,
                            accessToken = agreedTicket
                        )
                    )
                )
            },
            failureCallback = { error ->
                ToyLog.dd("showUserAgreementDialog:failed | code=${error.code}, message=${error.message}")
                continuation.safeResume(Result.failure(error))
            }
        )
    }

    /**
     * Signs in through the login view delegate. On success it answers with the session read back
     * from the repository, not with data taken from the callback's result.
     */
    override suspend fun signInWithAuthInfo(
        activity: Activity,
        authInfo: NXPProviderAuthenticationInfo
    ): Result<NXToySession> = suspendCancellableCoroutine { continuation ->
        loginViewDelegate.signInWithAuthInfo(activity, authInfo) { result ->
            if (result.errorCode != 0) {
                // Any nonzero errorCode counts as failure and is carried into an NUIError together
                // with its text and detail. Only 0 continues to the checks below.
                ToyLog.dd("signInWithAuthInfo:failed | code=${result.errorCode}, message=${result.errorText}")
                continuation.safeResume(
                    Result.failure(NUIError(result.errorCode, result.errorText, result.errorDetail))
                )
                return@signInWithAuthInfo
            }

            // Even with errorCode 0, the result must be a ToyLoginResult. Any other subtype fails,
            // with its simple class name passed into the error for diagnosis.
            val loginResult = result as? ToyLoginResult
            if (loginResult == null) {
                ToyLog.dd("signInWithAuthInfo:failed | reason=unexpectedResultType, resultType=${result::class.java.simpleName}")
                continuation.safeResume(
                    Result.failure(
                        InAppAccountError.unexpectedLoginResultType(result::class.java.simpleName)
                    )
                )
                return@signInWithAuthInfo
            }

            // If the repository holds no session after login, the sign-in is reported as failed
            // even though the delegate itself succeeded.
            val session = sessionRepository.getCurrentSession()
            if (session == null) {
                ToyLog.dd("signInWithAuthInfo:failed | reason=validSessionNotFound")
                continuation.safeResume(
                    Result.failure(InAppAccountError.unknown("No valid session found after login"))
                )
                return@signInWithAuthInfo
            }

            // Caching is a separate step: only a session the repository treats as valid for in-app
            // accounts is saved. When this returns null, sign-in still succeeds with the session
            // above.
            sessionRepository.getValidSessionForInAppAccount()?.let {
                accountCacheRepository.saveAccount(it)
                ToyLog.dd("signInWithAuthInfo:cached | userId=${it.userId}")
            }
            continuation.safeResume(Result.success(session))
        }
    }

    /**
     * Runs the policy update and resumes once its completion callback fires. That callback carries
     * no value, so the Result is success whenever it arrives.
     */
    override suspend fun updateV2Policy(
        activity: Activity,
        loginTermsList: List<NXToyTerm>,
        newTermsList: List<NXToyTerm>
    ): Result<Unit> = suspendCancellableCoroutine { continuation ->
        NUIAuth.updateV2Policy(
            activity,
            loginTermsList,
            newTermsList,
        ) {
            continuation.safeResume(Result.success(Unit))
        }
    }
}
