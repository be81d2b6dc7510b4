/*
 * Gives callers one entry point to the in-app account cache. Most methods forward to the cache
 * repository, the session repository or use cases built once from InAppAccountDependencies at
 * construction. Account switching is the one asynchronous path: changeInAppAccount builds a flow
 * use case bound to the given activity and delegate and runs it on a main-thread scope. It turns
 * the outcome into ChangeAccountCallback calls, with success mapped to a ToyLoginResult.
 * showInAppAccountDialog first migrates the current user into the cache, then forwards the
 * dialog's outcome to the same callback type.
 */
package com.callalin.platform.ui.auth.inappaccount

import android.app.Activity
import com.callalin.core.auth.inappaccount.NXPInAppAccount
import com.callalin.core.auth.inappaccount.NXPInAppAccountObserver
import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.auth.NUIAuth
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.inappaccount.di.InAppAccountDependencies
import com.callalin.platform.ui.auth.inappaccount.domain.model.InAppAccountError
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.ChangeAccountFlowUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.ClearCurrentUserUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.GetCurrentSessionUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.GetMaxCacheableCountUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.MigrateCurrentUserUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.RemoveCachedAccountUseCase
import com.callalin.platform.ui.auth.inappaccount.domain.usecase.SaveValidSessionUseCase
import com.callalin.platform.ui.auth.inappaccount.presentation.dialog.NUIInAppAccountDialog
import com.callalin.platform.ui.model.NUIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

class NUIInAppAccount(
    private val dependencies: InAppAccountDependencies = InAppAccountDependencies.getInstance()
) {

    /**
     * Developer callback interface for change-account flow.
     */
    interface ChangeAccountCallback {
        fun onSuccess(loginResult: ToyLoginResult)
        fun onFailure(error: NUIError)
    }

    // Injected from InAppAccountDependencies
    private val accountCacheRepository = dependencies.accountCacheRepository
    private val sessionRepository = dependencies.sessionRepository

    // UseCases created once from Dependencies
    private val getCurrentSessionUseCase: GetCurrentSessionUseCase =
        dependencies.createGetCurrentSessionUseCase()
    private val getMaxCacheableCountUseCase: GetMaxCacheableCountUseCase =
        dependencies.createGetMaxCacheableCountUseCase()
    private val removeCachedAccountUseCase: RemoveCachedAccountUseCase =
        dependencies.createRemoveCachedAccountUseCase()
    private val saveValidSessionUseCase: SaveValidSessionUseCase =
        dependencies.createSaveValidSessionUseCase()
    private val clearCurrentUserUseCase: ClearCurrentUserUseCase =
        dependencies.createClearCurrentUserUseCase()
    private val migrateCurrentUserUseCase: MigrateCurrentUserUseCase =
        dependencies.createMigrateCurrentUserUseCase()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later ones, and
     * Dispatchers.Main runs the callbacks on the main thread. After clear() cancels this scope,
     * changeInAppAccount coroutines no longer run, so their callbacks are never invoked.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Maps the final session through the toToyLoginResult extension so callers get the same result
     * type as the dialog path.
     */
    internal fun completeAccountChange(
        session: NXToySession,
        callback: ChangeAccountCallback
    ) {
        callback.onSuccess(session.toToyLoginResult())
    }

    fun addInAppAccountObserver(observer: NXPInAppAccountObserver) {
        NXPInAppAccount.addObserver(observer)
    }

    /**
     * Reads the count and limit straight from the repository rather than through
     * getMaxCacheableCountUseCase. For example, 3 cached with a limit of 3 gives false, and 2 with
     * 3 gives true.
     */
    fun checkCacheable(): Boolean {
        val currentCount = accountCacheRepository.cachedCount
        val maxCacheable = accountCacheRepository.maxCacheableCount
        return currentCount < maxCacheable
    }

    fun clear() {
        mainScope.cancel()
    }

    /**
     * Change the currently active account using [ChangeAccountFlowUseCase].
     *
     * @param activity The activity used for login UI flow.
     * @param session Target session to switch to.
     * @param loginViewDelegate Delegate passed to the change-account flow.
     * @param callback Developer callback for success/failure and session info.
     */
    fun changeInAppAccount(
        activity: Activity,
        session: NXToySession,
        loginViewDelegate: NUILoginViewDelegate,
        callback: ChangeAccountCallback
    ) {
        ToyLog.dd("changeInAppAccount:started | userId=${session.userId}")

        // Built per call, unlike the fields, because it is bound to this activity and delegate.
        val useCase = dependencies.createChangeAccountFlowUseCase(
            loginViewDelegate = loginViewDelegate,
            activity = activity
        )

        mainScope.launch {
            // execute yields a Kotlin Result, and exactly one callback method fires for each call.
            useCase.execute(session)
                .onSuccess { result ->
                    ToyLog.dd("changeInAppAccount:completed | userId=${result.finalSession.userId}")
                    completeAccountChange(result.finalSession, callback)
                }
                .onFailure { error ->
                    val domainError = InAppAccountError.fromThrowable(error)
                    ToyLog.dd("changeInAppAccount:failed | code=${domainError.code}, message=${domainError.message}")
                    callback.onFailure(domainError)
                }
        }
    }

    fun clearCurrentUser() {
        clearCurrentUserUseCase.execute()
    }

    fun getCachedAccount(guid: String): NXToySession? {
        return accountCacheRepository.getCachedAccount(guid)
    }

    fun getCachedAccountDisplayEmail(guid: String): String? {
        return accountCacheRepository.getCachedAccountDisplayEmail(guid)
    }

    fun getCachedAccountDisplayName(guid: String): String? {
        return accountCacheRepository.getCachedAccountDisplayName(guid)
    }

    fun getCachedAccountList(): List<NXToySession> {
        return accountCacheRepository.cachedAccounts
    }

    fun getCurrentSession(): NXToySession? {
        return getCurrentSessionUseCase.execute()
    }

    fun getCurrentUserId(): String? {
        // Runs the session use case again instead of reusing getCurrentSession, and gives null
        // when there is no session.
        return getCurrentSessionUseCase.execute()?.userId
    }

    fun getMaxCacheableCount(): Int {
        return getMaxCacheableCountUseCase.execute()
    }

    fun isCachedAccount(guid: String): Boolean {
        return accountCacheRepository.isCachedAccount(guid)
    }

    fun migrateCurrentUserToInAppAccountCache() {
        migrateCurrentUserUseCase.execute()
    }

    fun removeAllCachedAccounts() {
        ToyLog.dd("removeAllCachedAccounts:requested")
        accountCacheRepository.removeAllAccounts()
        // Sign out the OTP user session when it is set up for auto sign-in
        val otpUserSession = sessionRepository.getOtpUserSession()
        // Sign-out happens only when an OTP session exists and its memberSNForAutoSignIn is
        // positive. A value of 0 or less leaves the session signed in, and the sign-out callback
        // only logs.
        if (otpUserSession != null && otpUserSession.memberSNForAutoSignIn > 0) {
            NUIAuth.internalSignOut {
                ToyLog.dd("CurrentSession signOut | userId=${otpUserSession.userId}")
            }
        }
    }

    fun removeCachedAccount(cachedSession: NXToySession): Boolean {
        // Also asks for the server token to expire. A false result is logged as notFound and
        // returned as is.
        val isHardRemoved = removeCachedAccountUseCase.execute(
            session = cachedSession,
            expireServerToken = true
        )
        ToyLog.dd(
            "removeCachedAccount:${if (isHardRemoved) "removed" else "notFound"} " +
                "| userId=${cachedSession.userId}"
        )
        return isHardRemoved
    }

    fun removeInAppAccountObserver(observer: NXPInAppAccountObserver) {
        NXPInAppAccount.removeObserver(observer)
    }

    fun saveInAppAccountCache(session: NXToySession) {
        ToyLog.dd("cache:saved | userId=${session.userId}")
        accountCacheRepository.saveAccount(session)
    }

    fun saveValidSessionForInAppAccountCache() {
        saveValidSessionUseCase.execute()
    }

    fun saveValidSessionForInAppAccountCacheIfAutoCacheEnabled() {
        // With auto-cache off nothing is saved, and the caller gets no signal beyond the log.
        if (!accountCacheRepository.isInAppLoginAutoCacheEnabled) {
            ToyLog.dd("cache:saveValidSession:skipped | reason=autoCacheDisabled")
            return
        }
        saveValidSessionForInAppAccountCache()
    }

    fun setInAppAccountDisplayName(displayName: String): Boolean {
        // Each rejection returns false: auto-cache off, blank input, no current session, or a
        // blank user id. The last two share one log reason.
        if (!accountCacheRepository.isInAppLoginAutoCacheEnabled) {
            ToyLog.dd("setDisplayName:skipped | reason=autoCacheDisabled")
            return false
        }

        // Surrounding whitespace is dropped, so " Bob " is stored as "Bob" and "   " is rejected
        // as blank.
        val normalizedDisplayName = displayName.trim()
        if (normalizedDisplayName.isEmpty()) {
            ToyLog.dd("setDisplayName:skipped | reason=blankInput")
            return false
        }

        val currentSession = getCurrentSessionUseCase.execute()
            ?: run {
                ToyLog.dd("setDisplayName:skipped | reason=missingSession")
                return false
            }

        // The current session's userId serves as the cache key for the display name.
        val nexonSn = currentSession.userId?.takeIf { it.isNotBlank() }
            ?: run {
                ToyLog.dd("setDisplayName:skipped | reason=missingSession")
                return false
            }

        val updated = accountCacheRepository.setCachedAccountDisplayName(
            nexonSn,
            normalizedDisplayName
        )
        ToyLog.dd("setDisplayName:${if (updated) "updated" else "rejected"} | userId=$nexonSn")
        return updated
    }

    /**
     * Shows [NUIInAppAccountDialog].
     *
     * @param activity Current activity for dialog and login UI.
     * @param loginViewDelegate Delegate for platform login and auth token requests.
     * @param callback Receives success or failure after the dialog completes.
     */
    fun showInAppAccountDialog(
        activity: Activity,
        loginViewDelegate: NUILoginViewDelegate,
        callback: ChangeAccountCallback
    ) {
        ToyLog.dd("showInAppAccountDialog:opened")
        // Runs before the dialog is built, so the current user is already migrated when the dialog
        // is created.
        migrateCurrentUserToInAppAccountCache()

        val dialog = NUIInAppAccountDialog.newInstance(
            activity = activity,
            loginViewDelegate = loginViewDelegate
        )
        // The callback is set before showDialog. Success is forwarded unlogged, while failure is
        // logged and then forwarded.
        dialog.callback = object : NUIInAppAccountDialog.Callback {
            override fun onComplete(loginResult: ToyLoginResult) {
                callback.onSuccess(loginResult)
            }

            override fun onFailure(error: NUIError) {
                ToyLog.dd("showInAppAccountDialog:failed | code=${error.code}, message=${error.message}")
                callback.onFailure(error)
            }
        }
        dialog.showDialog(activity, "NUIInAppAccountDialog")
    }

}
