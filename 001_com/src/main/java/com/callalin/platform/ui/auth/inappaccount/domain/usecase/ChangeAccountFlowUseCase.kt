/*
 * Runs an account switch for an existing session and wraps the resulting session in a
 * ChangeAccountFlowResult. A prior check picks one of two routes. The OTP route hands the whole
 * job to one use case. The direct route changes the account, settles terms agreement, then
 * finalizes. Each stage returns a Result, and the first failure is logged with its stage name and
 * returned unchanged, so no later stage runs. The direct route carries the session produced by the
 * change step into both the terms step and the final step. A credential sits in the credential
 * repository only while the terms dialog is open.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import android.app.Activity
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.inappaccount.domain.repository.CredentialRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository
import com.callalin.platform.ui.auth.inappaccount.domain.service.AuthService

/**
 * 기존 세션으로 계정 전환을 진행하는 orchestration UseCase
 *
 * ## 흐름
 *  - 실행 흐름
 *   - [ChangeAccountFlowUseCase.execute]
 *     - [checkOtpRequirementUseCase.execute]
 *     - [authenticateOtpUseCase.execute] -> OTP 경로
 *     - [changeAccountUseCase.execute] -> 직접 변경 경로
 *     - [resolveTermsAgreement] -> 직접 변경 경로
 *       - [credentialRepository.updateCredential]
 *       - [authService.showUserAgreementDialog]
 *       - 종료 시 [credentialRepository.discardCredential]
 *     - [finalizeAccountChangeUseCase.execute] -> 직접 변경 경로
 */
class ChangeAccountFlowUseCase(
    private val activity: Activity,
    private val checkOtpRequirementUseCase: CheckOtpRequirementUseCase,
    private val authenticateOtpUseCase: AuthenticateOtpUseCase,
    private val changeAccountUseCase: ChangeAccountUseCase,
    private val finalizeAccountChangeUseCase: FinalizeAccountChangeUseCase,
    private val authService: AuthService,
    private val sessionRepository: SessionRepository,
    private val credentialRepository: CredentialRepository
) {

    /**
     * The OTP check must succeed before either route runs, because its required flag alone decides
     * the route.
     */
    suspend fun execute(session: NXToySession): Result<ChangeAccountFlowResult> {
        ToyLog.dd("changeFlow:started | userId=${session.userId}")

        val checkResult = checkOtpRequirementUseCase.execute(session)
            .getOrElse { error ->
                ToyLog.dd("changeFlow:failed | stage=checkOtpRequirement, message=${error.message}")
                // This return inside the getOrElse lambda exits execute itself, so a failed check
                // ends the flow with the check's own error.
                return Result.failure(error)
            }

        ToyLog.dd("changeFlow:routeSelected | route=${if (checkResult.required) "otp" else "direct"}")
        return if (checkResult.required) {
            handleOtpAuthentication(session)
        } else {
            handleDirectAccountChange(session)
        }
    }

    /**
     * On the OTP route the authenticated session goes straight into the result, with no terms or
     * finalize step afterwards.
     */
    private suspend fun handleOtpAuthentication(session: NXToySession): Result<ChangeAccountFlowResult> =
        authenticateOtpUseCase.execute(session)
            .map { authenticatedSession ->
                ToyLog.dd("changeFlow:completed | route=otp, userId=${authenticatedSession.userId}")
                ChangeAccountFlowResult(authenticatedSession)
            }
            .onFailure { error ->
                ToyLog.dd("changeFlow:failed | route=otp, message=${error.message}")
            }

    private suspend fun handleDirectAccountChange(session: NXToySession): Result<ChangeAccountFlowResult> {
        // Each direct-route failure is logged with its stage name (changeAccount, termsAgreement
        // or finalize), so the log shows where the flow stopped.
        val changeAccountResult = changeAccountUseCase.execute(session)
            .getOrElse { error ->
                ToyLog.dd("changeFlow:failed | route=direct, stage=changeAccount, message=${error.message}")
                return Result.failure(error)
            }

        // Terms are decided by the account state in the change result, not by the session passed
        // into execute.
        val termsResult = resolveTermsAgreement(changeAccountResult)
            .getOrElse { error ->
                ToyLog.dd("changeFlow:failed | route=direct, stage=termsAgreement, message=${error.message}")
                return Result.failure(error)
            }

        // Finalize uses the changed session plus the three terms values. On the Ready path these
        // are the session's login terms, an empty new-terms list and a null access token.
        return finalizeAccountChangeUseCase.execute(
            changeAccountResult.changedSession,
            termsResult.loginTermsList,
            termsResult.newTermsList,
            termsResult.accessToken,
        ).map { finalizedSession ->
            ToyLog.dd("changeFlow:completed | route=direct, userId=${finalizedSession.userId}")
            ChangeAccountFlowResult(finalizedSession)
        }.onFailure { error ->
            ToyLog.dd("changeFlow:failed | route=direct, stage=finalize, message=${error.message}")
        }
    }

    private suspend fun resolveTermsAgreement(changeResult: AccountChangeResult): Result<TermsResult> {
        val session = changeResult.changedSession

        return when (val accountState = changeResult.accountState) {
            is AccountState.Ready -> {
                // A Ready account needs no dialog, so no credential is stored and nothing new is
                // agreed.
                Result.success(
                    TermsResult(
                        loginTermsList = session.loginTermsList,
                        newTermsList = emptyList(),
                        accessToken = null
                    )
                )
            }

            is AccountState.NeedsTermsAgreement -> {
                // The credential is built from the changed session's userId and nptoken, not from
                // the original session, and is stored just before the dialog opens.
                val credential = NXPAuthRequestCredential(session.userId, session.nptoken)
                credentialRepository.updateCredential(credential)
                try {
                    authService.showUserAgreementDialog(
                        activity,
                        accountState.allTermsList,
                        false,
                        null
                    ).fold(
                        onSuccess = { agreementResult ->
                            ToyLog.dd("termsAgreement:completed | agreedCount=${agreementResult.agreedTermsList.size}")
                            Result.success(
                                TermsResult(
                                    loginTermsList = session.loginTermsList,
                                    newTermsList = agreementResult.agreedTermsList,
                                    accessToken = agreementResult.accessToken
                                )
                            )
                        },
                        onFailure = { error ->
                            ToyLog.dd("termsAgreement:failed | message=${error.message}")
                            Result.failure(error)
                        }
                    )
                } finally {
                    // Because this is in finally, the credential is discarded when the dialog
                    // succeeds, fails or throws, so it never outlives this branch.
                    credentialRepository.discardCredential()
                }
            }
        }
    }
}
