package com.callalin.platform.ui.auth.inappaccount.di

import android.app.Activity
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.inappaccount.data.repository.AccountCacheRepositoryImpl
import com.callalin.platform.ui.auth.inappaccount.data.repository.CredentialRepositoryImpl
import com.callalin.platform.ui.auth.inappaccount.data.repository.OtpRepositoryImpl
import com.callalin.platform.ui.auth.inappaccount.data.repository.SessionRepositoryImpl
import com.callalin.platform.ui.auth.inappaccount.data.repository.TermsRepositoryImpl
import com.callalin.platform.ui.auth.inappaccount.data.service.AuthServiceImpl
import com.callalin.platform.ui.auth.inappaccount.domain.repository.AccountCacheRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.CredentialRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.OtpRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.SessionRepository
import com.callalin.platform.ui.auth.inappaccount.domain.repository.TermsRepository
import com.callalin.platform.ui.auth.inappaccount.domain.service.AuthService
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.AuthenticateOtpUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.ChangeAccountFlowUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.ChangeAccountUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.CheckOtpRequirementUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.ClearCurrentUserUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.FinalizeAccountChangeUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.GetCachedAccountsUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.GetCurrentSessionUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.GetMaxCacheableCountUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.MigrateCurrentUserUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.RemoveCachedAccountUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.SaveValidSessionUseCase
import com.callalin.platform.ui.auth.inappaccount.presentation.viewmodel.NUIInAppAccountViewModel

/**
 * In-app account dependency injection container.
 *
 * Composes repositories, services and use cases for the account change flow.
 */
class InAppAccountDependencies private constructor(
    val accountCacheRepository: AccountCacheRepository,
    val sessionRepository: SessionRepository,
    val credentialRepository: CredentialRepository,
    val termsRepository: TermsRepository,
    val otpRepository: OtpRepository,
) {
    /**
     * Creates the change account use case.
     */
    fun createChangeAccountUseCase(): ChangeAccountUseCase =
        ChangeAccountUseCase(
            sessionRepository = sessionRepository,
            credentialRepository = credentialRepository,
            accountCacheRepository = accountCacheRepository,
            termsRepository = termsRepository,
        )

    /**
     * Creates a service for authentication operations.
     */
    fun createAuthService(loginViewDelegate: NUILoginViewDelegate): AuthService =
        AuthServiceImpl(
            loginViewDelegate = loginViewDelegate,
            sessionRepository = sessionRepository,
            accountCacheRepository = accountCacheRepository,
        )

    /**
     * Creates a use case for checking OTP requirements.
     */
    fun createCheckOtpRequirementUseCase(): CheckOtpRequirementUseCase =
        CheckOtpRequirementUseCase(otpRepository = otpRepository)

    /**
     * Creates a use case for finalizing an account change.
     */
    fun createFinalizeAccountChangeUseCase(activity: Activity, authService: AuthService): FinalizeAccountChangeUseCase =
        FinalizeAccountChangeUseCase(
            activity = activity,
            sessionRepository = sessionRepository,
            accountCacheRepository = accountCacheRepository,
            authService = authService,
        )

    /**
     * Creates a use case for saving a valid session to cache.
     */
    internal fun createSaveValidSessionUseCase(): SaveValidSessionUseCase =
        SaveValidSessionUseCase(
            sessionRepository = sessionRepository,
            accountCacheRepository = accountCacheRepository,
        )

    /**
     * Creates a use case for clearing current user from cache.
     */
    fun createClearCurrentUserUseCase(): ClearCurrentUserUseCase =
        ClearCurrentUserUseCase(
            sessionRepository = sessionRepository,
            accountCacheRepository = accountCacheRepository,
        )

    /**
     * Creates a use case for migrating the current user.
     */
    internal fun createMigrateCurrentUserUseCase(): MigrateCurrentUserUseCase =
        MigrateCurrentUserUseCase(
            sessionRepository = sessionRepository,
            accountCacheRepository = accountCacheRepository,
        )

    /**
     * Creates a use case for getting the current session.
     */
    fun createGetCurrentSessionUseCase(): GetCurrentSessionUseCase =
        GetCurrentSessionUseCase(
            sessionRepository = sessionRepository,
        )

    /**
     * Creates a use case for removing an account from the cache.
     */
    internal fun createRemoveCachedAccountUseCase(): RemoveCachedAccountUseCase =
        RemoveCachedAccountUseCase(
            accountCacheRepository = accountCacheRepository,
            sessionRepository = sessionRepository,
        )

    /**
     * Creates a use case for retrieving cached accounts from storage.
     */
    fun createGetCachedAccountsUseCase(): GetCachedAccountsUseCase =
        GetCachedAccountsUseCase(
            accountCacheRepository = accountCacheRepository,
            sessionRepository = sessionRepository,
        )

    /**
     * Creates a use case for getting maximum cacheable account count.
     */
    fun createGetMaxCacheableCountUseCase(): GetMaxCacheableCountUseCase =
        GetMaxCacheableCountUseCase(
            accountCacheRepository = accountCacheRepository,
        )

    /**
     * Creates the in-app account ViewModel.
     * The account change flow is created on demand through this container.
     */
    internal fun createViewModel(): NUIInAppAccountViewModel =
        NUIInAppAccountViewModel(
            getCachedAccountsUseCase = createGetCachedAccountsUseCase(),
            changeAccountFlowUseCaseFactory = { loginViewDelegate: NUILoginViewDelegate, activity: Activity ->
                createChangeAccountFlowUseCase(loginViewDelegate, activity)
            },
            removeCachedAccountUseCase = createRemoveCachedAccountUseCase(),
            getMaxCacheableCountUseCase = createGetMaxCacheableCountUseCase(),
            saveValidSessionUseCase = createSaveValidSessionUseCase(),
            getCurrentSessionUseCase = createGetCurrentSessionUseCase(),
        )

    /**
     * Creates the account change flow task ([ChangeAccountFlowUseCase]).
     *
     * @param loginViewDelegate Delegate used by the authentication service.
     * @param activity Activity context for the flow.
     * @return Configured [ChangeAccountFlowUseCase].
     */
    fun createChangeAccountFlowUseCase(
        loginViewDelegate: NUILoginViewDelegate,
        activity: Activity,
    ): ChangeAccountFlowUseCase {
        // One AuthService per flow, tied to this delegate. The same instance goes to the OTP step,
        // the finalize step and the flow itself, so all three act through one delegate. A later
        // call builds a new service, so flows never share one.
        val authService = createAuthService(loginViewDelegate)
        // The same activity is handed to the flow, the OTP step and the finalize step. The flow
        // should not outlive that activity.
        return ChangeAccountFlowUseCase(
            activity = activity,
            checkOtpRequirementUseCase = createCheckOtpRequirementUseCase(),
            authenticateOtpUseCase = AuthenticateOtpUseCase(
                activity = activity,
                authService = authService,
            ),
            changeAccountUseCase = createChangeAccountUseCase(),
            finalizeAccountChangeUseCase = createFinalizeAccountChangeUseCase(activity, authService),
            authService = authService,
            sessionRepository = sessionRepository,
            credentialRepository = credentialRepository,
        )
    }

    /**
     * synchronized(this) locks on this companion object. Any other code that locks on it will
     * contend with first-time creation.
     */
    companion object {
        /**
         * Volatile makes a reference written inside the lock visible to threads that read it on
         * the lock-free fast path in getInstance.
         */
        @Volatile
        private var instance: InAppAccountDependencies? = null

        /**
         * Gets or creates the singleton instance of [InAppAccountDependencies].
         *
         * @return The singleton [InAppAccountDependencies] instance.
         */
        @JvmStatic
        fun getInstance(): InAppAccountDependencies {
            // Double-checked locking. Once the instance is set, reads skip the lock. The second
            // null check inside the lock stops two threads that both saw null from each building a
            // separate container.
            return instance ?: synchronized(this) {
                // The instance is stored before it is returned, so createDefault runs at most once
                // per holder of this companion. Every caller after that gets the same
                // repositories.
                instance ?: createDefault().also { instance = it }
            }
        }

        /**
         * Creates default instance with default implementations.
         */
        private fun createDefault(): InAppAccountDependencies {
            // Each repository is built once here and then shared by every use case, service and
            // ViewModel this container creates. State held in one is seen by all of them. These
            // constructors take no arguments and do not depend on each other, so their order does
            // not matter.
            val accountCacheRepository = AccountCacheRepositoryImpl()
            val sessionRepository = SessionRepositoryImpl()
            val credentialRepository = CredentialRepositoryImpl()
            val termsRepository = TermsRepositoryImpl()
            val otpRepository = OtpRepositoryImpl()

            // The constructor is private, so this is the only place an instance is made. Callers
            // must go through getInstance to get the shared repositories.
            return InAppAccountDependencies(
                accountCacheRepository = accountCacheRepository,
                sessionRepository = sessionRepository,
                credentialRepository = credentialRepository,
                termsRepository = termsRepository,
                otpRepository = otpRepository,
            )
        }
    }
}
