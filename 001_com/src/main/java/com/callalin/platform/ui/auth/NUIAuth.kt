/*
 * Gathers the UI side of authentication into static entry points that Java can call: terms
 * agreement and policy update, sign-out, account deletion, sign-up, account ID and password
 * recovery, Arena account migration, and parental identity verification. Most flows read the
 * current session from NXToySessionManager and pick an account or provider from the authentication
 * environment or login type. They report through a callback that gets an NUIError, or null on
 * success. Sign-out runs in layers: signOut may show a confirm dialog, internalSignOut resolves a
 * PlayNow credential, requestSignOut calls the logout endpoint and clears auth info, and
 * disconnectAuthProvider then tears down SNS links and the provider. applicationContext must be
 * assigned before any path that reads it runs.
 */
package com.callalin.platform.ui.auth


import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core.util.NXActivityUtil
import com.callalin.core.util.NXCollectionsUtil
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.constant.NXPIntegrationTestCode
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.auth.NXPUpdatedUser
import com.callalin.platform.auth.playnow.NXPLocalCredential
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.account.NUIAccountDeletionAlertInfo
import com.callalin.platform.ui.auth.account.NUIAccountFactory
import com.callalin.platform.ui.auth.account.NUIAccountIDFindable
import com.callalin.platform.ui.auth.account.NUIAccountPasswordFindable
import com.callalin.platform.ui.auth.account.NUIAccountSignUpAvailable
import com.callalin.platform.ui.auth.account.view.NXPAccountDeletionAlertDialog
import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification
import com.callalin.platform.ui.auth.migration.arena.NUIArenaAccountMigrationDialog
import com.callalin.platform.ui.auth.provider.NXPProviderManager
import com.callalin.platform.ui.auth.provider.arena.view.NXPArenaChangePasswordDialog
import com.callalin.platform.ui.auth.provider.arena.view.NXPArenaResetPasswordDialog
import com.callalin.platform.ui.auth.provider.guest.NXPGuest
import com.callalin.platform.ui.auth.provider.playnow.NXPPlayNow
import com.callalin.platform.ui.auth.sns.NXPSNSManager
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.listener.NUIAlertDialogCallback
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.NXPPolicyManager
import com.callalin.platform.ui.util.NUIBindingAdapter
import com.callalin.platform.ui.util.NUILocaleManager

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.auth.request.NXPSendEmailForUnprotectNUserRequest
import kr.co.callalin.npaccount.auth.request.NXToyLogoutSVCRequest
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult
import kr.co.callalin.npaccount.auth.result.model.NXPUserServiceInfo

/**
 * A singleton whose only state is applicationContext, so all flows share that one context and keep
 * nothing per call.
 */
object NUIAuth {

    /**
     * Read by internalSignOut, disconnectAuthProvider, signOut's title text and the two
     * cancel-code handlers; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    /**
     * Returns null when the result code equals AuthErrorCode.Success. Any other code becomes an
     * NUIError carrying the code, text and detail. The NUIError? callbacks in this object rely on
     * this null-means-success rule.
     */
    fun NXToyResult.toUiError(): NUIError? {
        return if (this.errorCode == AuthErrorCode.Success.value) {
            null
        } else {
            NUIError(this.errorCode, this.errorText, this.errorDetail)
        }
    }

    /**
     * Runs the runnable once the policy manager calls back. The passed result is not read, so the
     * caller continues whatever the outcome.
     */
    private fun runOnPolicyUpdate(runnable: Runnable, nxToyResult: NXToyResult) {
        runnable.run()
    }

    private fun notifyListenerResult(
        listener: NUILegacyListener,
        nxToyResult: NXToyResult
    ) {
        listener.onResult(nxToyResult)
    }

    /**
     * Lets the terms manager show the push-agreement toast for the new terms if it decides to. It
     * then asks the policy manager to enable policies for both lists. runnable runs from that
     * manager's completion callback, so the caller resumes only after it reports back.
     */
    @JvmStatic
    fun updateV2Policy(
        activity: Activity,
        loginTermsList: List<NXToyTerm>,
        newTermsList: List<NXToyTerm>,
        runnable: Runnable
    ) {
        NXPTermsManager.getInstance()
            .showPushAgreementToastIfNeeded(activity, newTermsList)

        NXPPolicyManager.getInstance().setAllEnabledPolicy(activity, loginTermsList, newTermsList) { nxToyResult ->
                runOnPolicyUpdate(runnable, nxToyResult)
            }
    }

    /**
     * Fed by the terms manager's token callback. agreeTermsIfHasAdditionalTerms later reads the
     * value with getAndSet(null), so each stored token is consumed once.
     */
    private fun storeNpToken(atomicNpToken: AtomicReference<String?>, npToken: String) {
        atomicNpToken.set(npToken)
    }

    @JvmStatic
    fun agreeTermsIfHasAdditionalTerms(
        activity: Activity,
        termsList: List<NXToyTerm>,
        listener: NUILegacyListener
    ) {
        // Starts null. If the token callback never fires before the result callback, the updated
        // user is built with a null np token.
        val atomicNpToken = AtomicReference<String?>()

        // Which terms count as new is decided here, from the isAgree values at entry, before the
        // terms flow runs.
        val newTermsList = filterNewTermsListForV2(termsList)

        NXPTermsManager.getInstance().checkAdditionalTermsFromEnterToy(
                activity,
                termsList,
                { nxToyResult ->
                    if (nxToyResult.errorCode != AuthErrorCode.Success.value) {
                        notifyListenerResult(listener, nxToyResult)
                        return@checkAdditionalTermsFromEnterToy
                    }

                    // Reading and clearing happen in one atomic step, so a token cannot be applied
                    // twice.
                    val npToken = atomicNpToken.getAndSet(null)
                    // The session user is updated with the token and the full terms list before
                    // any policy is applied.
                    NXToySessionManager.getInstance().onUpdateUser(
                        NXPUpdatedUser.Builder()
                            .setNpToken(npToken)
                            .setLoginTermsList(termsList)
                            .build()
                    )

                    // The listener is told only after the policy update finishes. It gets the
                    // original terms result, not anything from the policy manager.
                    updateV2Policy(activity, termsList, newTermsList) {
                        notifyListenerResult(listener, nxToyResult)
                    }
                },
                { npToken ->
                    storeNpToken(atomicNpToken, npToken)
                }
            )
    }

    /**
     * Keeps terms whose isAgree is exactly 0, in input order; any other value counts as agreed.
     * Example: isAgree values [1, 0, 2, 0] keep the second and fourth terms. An empty input gives
     * an empty list.
     */
    private fun filterNewTermsListForV2(loginTermList: List<NXToyTerm>): List<NXToyTerm> {
        val newTermsList: MutableList<NXToyTerm> = ArrayList()

        for (nxToyTerm in loginTermList) {
            if (nxToyTerm.isAgree == 0) {
                newTermsList.add(nxToyTerm)
            }
        }

        return newTermsList
    }

    /**
     * Returns true when the environment's account supports ID lookup and the lookup was launched;
     * the callback comes later from the account. Otherwise it logs and returns false. A null
     * account from the factory also fails the is check and lands here.
     */
    @JvmStatic
    fun findAccountID(activity: Activity, callback: (() -> Unit)?): Boolean {
        val environment: NXPAuthenticationEnvironment = NXPService.getAuthenticationEnvironment()

        val account = NUIAccountFactory.getAccount(activity, environment)
        if (account is NUIAccountIDFindable) {
            // Main.immediate runs the coroutine without dispatching when already on the main
            // thread. The scope has its own SupervisorJob and no reference is kept, so nothing
            // here cancels it.
            CoroutineScope(Dispatchers.Main.immediate + SupervisorJob()).launch {
                account.findAccountID(activity) {
                    callback?.invoke()
                }
            }
            return true
        }

        ToyLog.e(
            Authentication.ACCOUNT,
            "unavailable findAccountID function. authenticationEnvironment: ${environment.name} "
        )

        return false
    }

    /**
     * confirmBlock runs on the positive button and also on cancel, so callers get their
     * continuation whether the user confirms or cancels the dialog.
     */
    internal fun showConfirmDialog(
        activity: Activity,
        message: String,
        confirmBlock: () -> Unit
    ) {
        NUIAlertDialog(activity).apply {
            this.setMessage(message)

            this.setPositiveButton(
                NUILocaleManager.localizedContext(activity)
                    .getString(R.string.confirm)
            ) {
                confirmBlock()
            }

            this.setOnCancelListener {
                confirmBlock()
            }

            show()
        }
    }

    /**
     * Passes null to the callback whatever nuiError holds.
     */
    private fun notifyCallbackEmpty(callback: (NUIError?) -> Unit, nuiError: NUIError?) {
        callback(null)
    }

    /**
     * Signs out with no UI. loginType is captured up front and used again after the logout request
     * to choose which provider to disconnect. The callback runs only after both the request and
     * the provider disconnect have finished.
     */
    @JvmStatic
    fun internalSignOut(callback: (NUIError?) -> Unit) {
        val nxToySessionManager = NXToySessionManager.getInstance()
        val loginType = nxToySessionManager.authProviderCode

        // Only a PlayNow session with a saved credential sends its identifier. Any other login
        // type, or no saved credential, sends null.
        val savedCredential = NXPLocalCredential.load(applicationContext)
        val localCredential = if (loginType == NXToyLoginType.LoginTypePlayNow.value
            && savedCredential != null) {
                savedCredential.identifier
            } else {
                null
            }

        requestSignOut(localCredential) { uiError ->
            disconnectAuthProvider(loginType) {
                // If the OTP user session has a nonzero nexonSn or a non-empty auto sign-in user
                // id, the caller gets null even when the logout request failed. Otherwise the
                // request's error passes through. Example: nexonSn 0, an empty id and a failed
                // request give that error.
                val otpUserSession = nxToySessionManager.otpUserSession
                val hasCopiedOtpSessionOnStorage = (otpUserSession.nexonSn != 0L || NXStringUtil.isNotEmpty(otpUserSession.platformUserIdForAutoSignIn))

                if (hasCopiedOtpSessionOnStorage) {
                    notifyCallbackEmpty(callback, uiError)
                } else {
                    callback(uiError)
                }
            }
        }
    }

    /**
     * The provider's error code, message and bundle are not read; the disconnect step counts as
     * finished either way.
     */
    private fun runOnDisconnectResult(
        runnable: () -> Unit,
        errorCode: Int,
        errorMessage: String,
        bundleData: Bundle?
    ) {
        runnable()
    }

    /**
     * Disconnects every SNS link first, then logs out the provider registered for
     * authProviderCode. With no provider for that code, the callback runs at once.
     */
    private fun disconnectAuthProvider(authProviderCode: Int, callbackRunnable: () -> Unit) {
        NXPSNSManager.getInstance().disconnectAll(applicationContext)

        val authPlugin = NXPProviderManager.getInstance().getProvider(authProviderCode)
        if (authPlugin == null) {
            callbackRunnable()
        } else {
            authPlugin.logout(applicationContext) { errorCode: Int, errorMessage: String, bundleData: Bundle? ->
                runOnDisconnectResult(callbackRunnable, errorCode, errorMessage, bundleData)
            }
        }
    }

    /**
     * Does nothing unless the provider registered for the guest login type is an NXPGuest.
     */
    @JvmStatic
    fun deleteGuestUserId() {
        val authPlugin = NXPProviderManager.getInstance().getProvider(
            NXToyLoginType.LoginTypeGuest.value
        )
        if (authPlugin is NXPGuest) {
            authPlugin.deleteGuestUserId()
        }
    }

    /**
     * Logs out the provider for the PlayNow type and passes no callback. Does nothing if that
     * provider is not an NXPPlayNow.
     */
    @JvmStatic
    fun deleteLocalCredential(context: Context) {
        val authPlugin = NXPProviderManager.getInstance().getProvider(
            NXToyLoginType.LoginTypePlayNow.value
        )
        if (authPlugin is NXPPlayNow) {
            authPlugin.logout(context, null)
        }
    }

    private fun notifyEmailPolicyResult(callback: ((NUIError?) -> Unit)?, result: NXToyResult) {
        callback?.invoke(result.toUiError())
    }

    /**
     * An empty email returns success at once, with no request. Otherwise the policy manager
     * deletes the email policy, and its result is mapped to null or an NUIError.
     */
    @JvmStatic
    fun disableEmailPolicy(email: String, callback: ((NUIError?) -> Unit)?) {
        if (email.isEmpty()) {
            callback?.invoke(null)
            return
        }
        NXPPolicyManager.getInstance().deleteEmailPolicy(
            email
        ) { result ->
            notifyEmailPolicyResult(callback, result)
        }
    }

    /**
     * Fills the account-deletion dialog from alertInfo texts and the two game lists. Each button
     * tap goes to the matching method on callback.
     */
    fun showAlertForAccountDeletion(
        activity: Activity,
        mobileGameList: List<NXPUserServiceInfo>,
        pcGameList: List<NXPUserServiceInfo>,
        alertInfo: NUIAccountDeletionAlertInfo,
        callback: NUIAlertDialogCallback
    ) {
        var mobilePlayList = mobileGameList
        var pcPlayList = pcGameList

        // When both lists are empty, the mobile list gets one entry built from the stored service
        // title and the PC list stays empty, so the dialog still names the current service.
        // Example: inputs [] and [] show [serviceTitle] and []. Otherwise an empty list is
        // replaced with a new empty list and a non-empty one is used as is.
        if (NXCollectionsUtil.isNullOrEmpty(mobileGameList) && NXCollectionsUtil.isNullOrEmpty(
                pcGameList
            )
        ) {
            mobilePlayList = arrayListOf(
                NXPUserServiceInfo(
                    NXToyCommonPreferenceController.getInstance().serviceTitle
                )
            )
            pcPlayList = arrayListOf()
        } else {
            if (NXCollectionsUtil.isNullOrEmpty(mobileGameList)) {
                mobilePlayList = arrayListOf()
            }

            if (NXCollectionsUtil.isNullOrEmpty(pcGameList)) {
                pcPlayList = arrayListOf()
            }
        }

        NXPAccountDeletionAlertDialog.newInstance(activity).apply {
            this.setTitleText(alertInfo.title)
            this.setHeaderText(alertInfo.description)
            this.setHeaderWarningText(alertInfo.warningText)
            this.setUpdateIntervalText(alertInfo.updateIntervalText)
            this.setCurrentPlayingGamesText(alertInfo.currentPlayingGamesText)
            this.setFooterText(alertInfo.questionText, alertInfo.highlightedText)

            this.setMobilePlayList(mobilePlayList)
            this.setPcPlayList(pcPlayList)

            this.setPositiveButton(alertInfo.confirmButtonText) {
                callback.onClickPositiveButton()
            }

            this.setNegativeButton(alertInfo.cancelButtonText) {
                callback.onClickNegativeButton()
            }

            // The string is the tag the dialog is shown under.
            this.showDialog(activity, "NXPAccountDeletionAlertDialog")
        }
    }

    /**
     * Rejects PlayNow sessions with Unsupported, and environments without an account
     * implementation with UnsupportedEnvironment. After a successful deletion it runs
     * internalSignOut and reports null, even if sign-out returns an error.
     */
    @JvmStatic
    fun deleteAccount(activity: Activity, callback: (NUIError?) -> Unit) {
        val toyLoginType = NXToySessionManager.getInstance().session.type

        if (NXToyLoginType.LoginTypePlayNow.value == toyLoginType) {
            callback(
                NUIError(
                    AuthErrorCode.Unsupported.value,
                    NUILocaleManager.localizedContext(activity)
                        .getString(R.string.npres_unsupported_when_logged_in_playnow)
                )
            )
            return
        }

        val environment: NXPAuthenticationEnvironment = NXPService.getAuthenticationEnvironment()
        val account = NUIAccountFactory.getAccount(activity, environment)
        if (account == null) {
            callback(
                NUIError(
                    AuthErrorCode.UnsupportedEnvironment.value,
                    "Unsupported environment"
                )
            )
            return
        }

        account.delete(activity) { error ->
            when (error) {
                null -> {
                    internalSignOut {
                        callback(null)
                    }
                }
                else -> {
                    // A null errorText or errorDetail becomes an empty string.
                    callback(
                        NUIError(
                            error.errorCode,
                            error.errorText ?: "",
                            error.errorDetail ?: ""
                        )
                    )
                }
            }
        }
    }

    /**
     * TPA environments are rejected before the account factory is asked. Otherwise the contract
     * matches findAccountID: true means the sign-up flow was launched, false means it was logged
     * and nothing started.
     */
    @JvmStatic
    fun signUp(
        activity: Activity,
        callback: (() -> Unit)?
    ): Boolean {
        val environment: NXPAuthenticationEnvironment = NXPService.getAuthenticationEnvironment()

        if (environment == NXPAuthenticationEnvironment.TPA) {
            ToyLog.e(
                Authentication.ACCOUNT,
                "unavailable signUp function. authenticationEnvironment: ${environment.name} "
            )
            return false
        }

        val account = NUIAccountFactory.getAccount(activity, environment)
        if (account is NUIAccountSignUpAvailable) {
            CoroutineScope(Dispatchers.Main.immediate + SupervisorJob()).launch {
                account.signUp(activity) {
                    callback?.invoke()
                }
            }
            return true
        }

        ToyLog.e(
            Authentication.ACCOUNT,
            "unavailable signUp function. authenticationEnvironment: ${environment.name} "
        )

        return false
    }

    @JvmStatic
    @JvmOverloads
    fun signOut(
        activity: Activity,
        shouldShowAlertPopup: Boolean = NXPApplicationConfigManager.getInstance().logoutPopupEnabled,
        callback: (NUIError?) -> Unit
    ) {
        val localizedContext = NUILocaleManager.localizedContext(activity.applicationContext)

        val toyLoginType = NXToySessionManager.getInstance().session.type
        if (NXToyLoginType.LoginTypePlayNow.value == toyLoginType) {
            callback(
                NUIError(
                    AuthErrorCode.Unsupported.value,
                    localizedContext.getString(R.string.npres_unsupported_when_logged_in_playnow)
                )
            )
            return
        }

        // If NXActivityUtil reports the activity as not running, or the popup is off, the dialog
        // is skipped and sign-out runs at once.
        if (NXActivityUtil.isNotRunningActivity(activity) || !shouldShowAlertPopup) {
            internalSignOut(callback)
            return
        }

        val session = NXToySessionManager.getInstance()
        val maskedEmailId = session.session.maskedEmailId

        // The message is the login-type title built from the type and masked email, then a blank
        // line, then the localized logout question.
        val titleText = NUIBindingAdapter.getLoginTypeFormatText(
                applicationContext,
                toyLoginType,
                maskedEmailId
            )

        val message = "$titleText\n\n${localizedContext.getString(R.string.npres_logout_question)}"

        // runOnUiThread lets signOut be called from any thread while the dialog is still built on
        // the UI thread.
        activity.runOnUiThread {
            NUIAlertDialog(activity).apply {
                this.setMessage(message)

                this.setPositiveButton(
                    localizedContext.getString(R.string.confirm),
                    object : NUIClickListener() {
                        override fun onSwallowClick(v: View) {
                            internalSignOut(callback)
                        }
                    }
                )

                // The cancel button and dialog cancel both report LOGOUT_USER_CANCELED with the
                // same localized cancel message.
                this.setNegativeButton(
                    localizedContext.getString(R.string.npres_cancel),
                    object : NUIClickListener() {
                        override fun onSwallowClick(v: View) {
                            callback(
                                NUIError(
                                    NXToyErrorCode.LOGOUT_USER_CANCELED.value,
                                    localizedContext.getString(R.string.npres_logout_cancel_message)
                                )
                            )
                        }
                    }
                )

                this.setOnCancelListener {
                    callback(
                        NUIError(
                            NXToyErrorCode.LOGOUT_USER_CANCELED.value,
                            localizedContext.getString(R.string.npres_logout_cancel_message)
                        )
                    )
                }

                this.show()
            }
        }
    }

    /**
     * Any result code besides those two, success or not, reaches the callback as null.
     * resultMessage and extraData are not read.
     */
    private fun onNModeCancelResult(
        callback: (NUIError?) -> Unit,
        resultCode: Int,
        resultMessage: String,
        extraData: Bundle?
    ) {
        // 90201 and 90203 are reported as a user cancellation
        if (resultCode == 90201 || resultCode == 90203) {
            callback(
                NUIError(
                    AuthErrorCode.UserCancel.value,
                    NUILocaleManager.localizedContext(applicationContext)
                        .getString(R.string.npres_logincancel)
                )
            )
            return
        }

        callback(null)
    }

    /**
     * Opens the Arena reset-password dialog only if the email request succeeded. A failed request
     * goes straight to the callback as an NUIError.
     */
    fun onNModeResetPasswordResult(
        callback: (NUIError?) -> Unit,
        activity: Activity,
        urid: String,
        nxToyResult: NXToyResult
    ) {
        val errorCode = nxToyResult.errorCode

        if (errorCode != AuthErrorCode.Success.value) {
            callback(nxToyResult.toUiError())
            return
        }

        // urid is the pending email id passed on by showResetPasswordViewForNModeUser; the
        // dialog's outcome is mapped by onNModeCancelResult.
        NXPArenaResetPasswordDialog.newInstance(activity, 1, urid).apply {
            this.setResultListener { resultCode, resultMessage, extraData ->
                onNModeCancelResult(callback, resultCode, resultMessage, extraData)
            }

            this.showDialog(activity, "NXPArenaResetPasswordDialog")
        }
    }

    /**
     * Same mapping as onNModeCancelResult: the two listed codes become UserCancel with a localized
     * message, and any other code becomes null.
     */
    private fun onSModeResetPasswordResult(
        callback: (NUIError?) -> Unit,
        resultCode: Int,
        resultMessage: String,
        extraData: Bundle?
    ) {
        // 90201 and 90203 are reported as a user cancellation
        if (resultCode == 90201 || resultCode == 90203) {
            callback(
                NUIError(
                    AuthErrorCode.UserCancel.value,
                    NUILocaleManager.localizedContext(applicationContext)
                        .getString(R.string.npres_logincancel)
                )
            )
            return
        }

        callback(null)
    }

    /**
     * Needs a pending authentication with a non-empty email id, or it reports
     * PENDING_AUTH_NOT_FOUND. It then opens the change-password dialog directly, with no network
     * request.
     */
    fun showResetPasswordViewForSModeUser(
        activity: Activity,
        callback: (NUIError?) -> Unit
    ) {
        val nxToySessionManager = NXToySessionManager.getInstance()
        val pendingAuthInfo = nxToySessionManager.pendingAuthenticationInfo
        val emailId = pendingAuthInfo?.emailId

        if (pendingAuthInfo == null || emailId.isNullOrEmpty()) {
            callback(
                NUIError(
                    NXToyErrorCode.PENDING_AUTH_NOT_FOUND.value,
                    "The pending credential is not found"
                )
            )
            return
        }

        NXPArenaChangePasswordDialog.newInstance(activity, 2, pendingAuthInfo.emailId).apply {
            this.setResultListener { resultCode, resultMessage, extraData ->
                onSModeResetPasswordResult(callback, resultCode, resultMessage, extraData)
            }

            this.showDialog(activity, "NXPArenaChangePasswordDialog")
        }
    }

    /**
     * Same precondition as the S-mode variant. It first posts a send-email request for the pending
     * email id with the device locale code, and onNModeResetPasswordResult opens the dialog only
     * if that request succeeds.
     */
    @JvmStatic
    fun showResetPasswordViewForNModeUser(
        activity: Activity,
        callback: (NUIError?) -> Unit
    ) {
        val nxToySessionManager = NXToySessionManager.getInstance()
        val pendingAuthInfo = nxToySessionManager.pendingAuthenticationInfo
        val emailId = pendingAuthInfo?.emailId

        if (pendingAuthInfo == null || emailId.isNullOrEmpty()) {
            callback(
                NUIError(
                    NXToyErrorCode.PENDING_AUTH_NOT_FOUND.value,
                    "The pending credential is not found"
                )
            )
            return
        }

        val request =
            NXPSendEmailForUnprotectNUserRequest(pendingAuthInfo.emailId, NXPDevice.getLocale().localeCode)

        NXToyRequestPostman.getInstance().postRequest(
            request
        ) { nxToyResult ->
            onNModeResetPasswordResult(callback, activity, pendingAuthInfo.emailId, nxToyResult)
        }
    }

    /**
     * Logs one of two integration-test markers, depending on whether the session has a user id. It
     * then posts the logout request with the optional PlayNow credential.
     */
    @JvmStatic
    fun requestSignOut(
        localCredential: String?,
        callback: (NUIError?) -> Unit
    ) {
        val session = NXToySessionManager.getInstance().session
        if (NXStringUtil.isNullOrEmpty(session.userId)) {
            ToyLog.it(Authentication.AUTHENTICATION, NXPIntegrationTestCode.Logout, "Logout.")
        } else {
            ToyLog.it(
                Authentication.AUTHENTICATION,
                NXPIntegrationTestCode.LogoutUser,
                "Logout user."
            )
        }

        val request = NXToyLogoutSVCRequest(localCredential)
        NXToyRequestPostman.getInstance()
            .postRequest(request) { nxToyResult ->
                NXPAuth.clearAuthInfo()
                callback(nxToyResult.toUiError())
            }
    }

    /**
     * Same contract as findAccountID. True means the password flow was launched on the main-thread
     * scope, false means it was logged and nothing started.
     */
    @JvmStatic
    fun resetPassword(activity: Activity, callback: (() -> Unit)?): Boolean {
        val author: NXPAuthenticationEnvironment = NXPService.getAuthenticationEnvironment()

        val account = NUIAccountFactory.getAccount(activity, author)
        if (account is NUIAccountPasswordFindable) {
            val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
            scope.launch {
                account.resetPassword(activity) {
                    callback?.invoke()
                }
            }
            return true
        }

        ToyLog.e(
            Authentication.ACCOUNT,
            "unavailable resetPassword function. authenticationEnvironment: ${author.name} "
        )

        return false
    }

    /**
     * Only a ToyLoginResult goes on. Any other type is logged and the method returns without
     * calling either callback.
     */
    fun showArenaMigrationDialog(
        activity: Activity,
        result: NXToyResult,
        lastTriedProviderCode: Int,
        successCallback: () -> Unit,
        failCallback: (Int, String) -> Unit
    ) {
        if (result !is ToyLoginResult) {
            ToyLog.e(
                Authentication.AUTHENTICATION,
                "[LoginSelector] signInResult type is unexpected. resultClass:${result.javaClass.name}"
            )
            return
        }
        val internalArenaResult: ToyLoginResult.ResultSet = result.result
        // The new guid and token become the session credential while the dialog runs. Both dialog
        // outcomes discard that credential before telling the caller.
        NXToySessionManager.getInstance()
            .onUpdateCredential(
                NXPAuthRequestCredential(
                    internalArenaResult.guid,
                    internalArenaResult.token
                )
            )

        val prevGuid = internalArenaResult.prevGuid
        val prevMemberId = internalArenaResult.prevMemberId
        val prevMemberType = internalArenaResult.prevMemberType
        val token = internalArenaResult.token

        val dialog = NUIArenaAccountMigrationDialog.newInstance(activity, prevGuid, prevMemberId, prevMemberType, token, lastTriedProviderCode)
        dialog.callback = object :
            NUIArenaAccountMigrationDialog.Callback {
            override fun onComplete() {
                NXToySessionManager.getInstance().onDiscardCredential()
                successCallback()
            }

            override fun onFailure(errorCode: Int, errorMessage: String?) {
                NXToySessionManager.getInstance().onDiscardCredential()
                // A null error message is passed on as an empty string.
                failCallback(errorCode, errorMessage ?: "")
            }
        }
        dialog.showDialog(activity, "NUIArenaAccountMigrationDialog")
    }

    /**
     * Only a valid session of a main provider type goes on. It issues a web token, then opens the
     * identity verification page for the parent target. Any other session, or none, gets
     * NotUsedGuestUserOrNotLoggedInUser through a confirm dialog.
     */
    @JvmStatic
    fun verifyParentalIdentity(activity: Activity, callback: VerifyParentalIdentityCallback) {
        val nxToySession = NXToySessionManager.getInstance().validSession

        if (nxToySession != null && NXToyLoginType.isMainProviderType(nxToySession.type)) {
            val obj = object : NXPAuth.EncryptForIdentityVerificationCallback {
                override fun onComplete(state: String, webToken: String) {
                    NUIInsignIdentityVerification().showPage(
                        activity,
                        NUIInsignIdentityVerification.Target.PARENT,
                        state,
                        webToken,
                        { iivKey: String ->
                            handleSuccess(iivKey)
                        },
                        { error: NUIError ->
                            handleFailure(error)
                        }
                    )
                }

                override fun onFailure(error: NXPError) {
                    // The dialog shows the localized retry message with the code in parentheses;
                    // for example, code 500 gives "message (500)". callback.onFailure fires only
                    // once that dialog closes, with the code and message but no detail.
                    val message = NUILocaleManager.localizedContext(activity).getString(R.string.npres_common_error_retry_message)
                    showConfirmDialog(activity, message + " (" + error.errorCode + ")") {
                        callback.onFailure(NUIError(error.errorCode, message))
                    }

                    ToyLog.e(
                        Authentication.AUTHENTICATION,
                        "[Fail] issueWetToken. errorCode:${error.errorCode} errorText:${error.errorText}"
                    )
                }

                private fun handleSuccess(iivKey: String) {
                    callback.onSuccess(iivKey)
                }

                private fun handleFailure(error: NUIError) {
                    val resultCode: Int
                    val resultMessage: String
                    val resultStringExtra: String

                    // A user cancel on the page becomes VerifyParentalIdentityCancel, with the
                    // localized cancel message used as both message and detail. Other errors keep
                    // their code, message and detail. Either way, onFailure waits for the confirm
                    // dialog.
                    if (error.code == AuthErrorCode.UserCancel.value) {
                        resultCode = AuthErrorCode.VerifyParentalIdentityCancel.value
                        resultMessage = NUILocaleManager.localizedContext(activity).getString(R.string.npres_parental_iv_cancel_message)
                        resultStringExtra = resultMessage
                    } else {
                        resultCode = error.code
                        resultMessage = error.message
                        resultStringExtra = error.detail
                    }

                    val nuiError = NUIError(resultCode, resultMessage, resultStringExtra)
                    showConfirmDialog(activity, "${nuiError.message} (${nuiError.code})") {
                        callback.onFailure(nuiError)
                    }
                }
            }

            NXPAuth.issueWebToken(obj)
            return
        }

        val errorCode = AuthErrorCode.NotUsedGuestUserOrNotLoggedInUser.value
        val message = NUILocaleManager.localizedContext(activity).getString(R.string.npres_not_used_guest_user_or_not_logined_user_message)
        showConfirmDialog(activity, "${message} (${errorCode})") {
            callback.onFailure(NUIError(errorCode, message))
        }
    }

    /**
     * onSuccess gets the key returned by the verification page. onFailure is called only after the
     * confirm dialog closes.
     */
    interface VerifyParentalIdentityCallback {
        fun onSuccess(iivKey: String)
        fun onFailure(error: NUIError)
    }

}
