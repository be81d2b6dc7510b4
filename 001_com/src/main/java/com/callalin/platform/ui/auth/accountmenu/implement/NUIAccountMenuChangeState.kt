/*
 * Runs the account-change screen of the account menu dialog. It inflates the change view, sets it
 * up from the dialog arguments and the authentication environment, and turns a tapped login-type
 * button into an account change through the dialog's login view delegate. Every sign-in result
 * returns to loginListener: on success it may show a confirmation alert before dispatchResult
 * passes the result to the legacy listener and dismisses the dialog, and on failure it goes to
 * handleSignInError. Several error codes restart sign-in with pending authentication info through
 * the same listener, so the flow can repeat. createView must run first because it sets the
 * lateinit fields that the other methods read.
 */
package com.callalin.platform.ui.auth.accountmenu.implement

import com.callalin.core.session.NXToySessionManager


import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View

import androidx.databinding.DataBindingUtil

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXPSignInResultType
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.NUIAuth
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog
import com.callalin.platform.ui.auth.accountmenu.NUIAccountMenuDialog.AccountMenuInitialState
import com.callalin.platform.ui.auth.accountmenu.interfaces.NUIAccountMenuState
import com.callalin.platform.ui.auth.accountmenu.view.NUIAccountMenuChangeView
import com.callalin.platform.ui.auth.ban.NXPBanUserHandler
import com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType
import com.callalin.platform.ui.auth.history.NXPLoginHistoryDialog
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.databinding.NuiAccountMenuChangeBinding
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

internal class NUIAccountMenuChangeState : NUIAccountMenuState {
    private lateinit var accountMenuDialog: NUIAccountMenuDialog
    private lateinit var localizedContext: Context
    private lateinit var binding: NuiAccountMenuChangeBinding
    internal lateinit var activity: Activity
    /**
     * Set by changeAccountWithProviderCode on every attempt and passed to the Arena migration
     * dialog, so that dialog knows which provider the failed sign-in used.
     */
    private var lastTriedProviderCode = 0
    private var listener: NUILegacyListener? = null
    /**
     * One-shot override for the generic error popup. onChangePrimaryPlatform arms it, and the else
     * branch of handleSignInError consumes it and clears it.
     */
    private var customSignInErrorHandler: ((NXToyResult) -> Unit)? = null
    /**
     * Stays GENERAL_STATE until createView parses the "initialState" argument. It decides the
     * back-navigation target, whether local credentials are deleted, and whether a link alert is
     * shown.
     */
    private var initialState: AccountMenuInitialState = AccountMenuInitialState.GENERAL_STATE

    @SuppressLint("InflateParams")
    override fun createView(dialog: NUIAccountMenuDialog): View {
        accountMenuDialog = dialog
        activity = dialog.activity
        listener = accountMenuDialog.toyResultListener
        // Read from the current session before any change happens, so the view describes the
        // account the user is changing from.
        val accountDesc = NXToySessionManager.getInstance().session.type
        localizedContext = NUILocaleManager.localizedContext(activity.applicationContext)

        binding = DataBindingUtil.inflate(
            dialog.supportLayoutInflater,
            R.layout.nui_account_menu_change,
            null,
            false
        )
        val args = accountMenuDialog.arguments
        val authEnv = NXPService.getAuthenticationEnvironment()
        // KRPC and TPA always show the title image and GAMANIA never does. Any other environment
        // follows the "useNexonCI" argument, which defaults to false.
        val showTitleImage = when {
            authEnv === NXPAuthenticationEnvironment.KRPC || authEnv === NXPAuthenticationEnvironment.TPA -> true
            authEnv === NXPAuthenticationEnvironment.GAMANIA -> false
            else -> args.getBoolean("useNexonCI", false)
        }
        // A missing argument gives an empty list, so the view simply shows no membership buttons.
        val membershipList = args.getIntegerArrayList("membershipList")
            ?: arrayListOf<Int>()
        // Removes the Beanfun value by element, not by index. Only its first occurrence is
        // dropped, so no button is offered for it.
        membershipList.remove(NXToyLoginType.LoginTypeBeanfun.value)
        // Bundle.getInt returns 0 when "loginType" is absent.
        val formerMembershipType = args.getInt("loginType")
        (binding.root as NUIAccountMenuChangeView).apply {
            setAccountDescription(accountDesc)
            setMembershipList(membershipList)
            this.formerLoginType = formerMembershipType
            updateMembershipUI(activity)

            /*뒤로가기 버튼, 로그인 타입 버튼*/
            setOnClickListener {
                if (it.id == R.id.backBtn) {
                    onBackButtonPressed(dialog)
                    return@setOnClickListener
                }
                changeAccount(it.tag)
            }
            if (showTitleImage) {
                setTitleImageVisibility(View.VISIBLE)
            }
            /*Arena 약관 Button*/
            if (NXPAuthenticationEnvironment.ARENA === authEnv) {
                setTermsAndPrivacyPolicy(onLinkButtonClickListener)
            }
            /*로그인 이력 버튼*/
            if (NXPAuthenticationEnvironment.GAMANIA === authEnv) {
                setLoginHistoryButtonVisibility(View.GONE)
            } else {
                setLoginHistoryButtonVisibility(View.VISIBLE)
                // The right alignment is applied only when the history button is visible, that is,
                // outside GAMANIA.
                if (NXPApplicationConfigManager.getInstance().getLoginHistoryButtonRightAlignEnabled()) {
                    setLoginHistoryButtonToRight()
                }
                setLoginHistoryClickListener {
                    NXPLoginHistoryDialog.newInstance(activity, NXPLoginHistoryAlertType.AGREE)
                        .showDialog(activity, "NPDialogBase")
                }
            }
        }

        /*초기 state 세팅*/
        val initialStateString =
            args.getString("initialState")
        // The string may be null, and fromString makes the state the back button and the success
        // path depend on.
        initialState = AccountMenuInitialState.fromString(initialStateString)

        return binding.root
    }

    override fun onBackPressed(dialog: NUIAccountMenuDialog) {
        onBackButtonPressed(dialog)
    }

    /**
     * Redraws the membership buttons with the new context. The binding must already exist, so this
     * works only after createView.
     */
    fun onConfigurationChanged(context: Context) {
        (binding.root as NUIAccountMenuChangeView).updateMembershipUI(context)
    }

    override fun setCloseButtonClickListener(listener: View.OnClickListener) {
        (binding.root as NUIAccountMenuChangeView).setCloseButtonClickListener(listener)
    }

    /**
     * A null tag is logged and ignored. Any non-null tag is cast to Int and always leads to an
     * account change. The validity check only controls the log event.
     */
    private fun changeAccount(tag: Any?) {
        if (tag == null) {
            ToyLog.e(Authentication.SHOW_ACCOUNT_MENU, "loginType Tag is null")
            return
        }
        val providerCode = tag as Int
        if (NXToyLoginType.isValidLoginType(providerCode)) {
            if (shouldSendNexonPlayNxLog) {
                // For provider 5 the body holds the service id, "toyaccesstype" = "accountsetting"
                // and "memtype" = "5", with the code sent as a string.
                val bodyJson: String = NXPJsonUtil.toJsonString(
                    mapOf(
                        "targettoyserviceid" to NXPApplicationConfigManager.getInstance()
                            .getServiceId()
                                ,"toyaccesstype" to "accountsetting", "memtype" to providerCode.toString()
                    )
                )
                NXPNXLog.sendNXLog("TOY_NXPlay_Login_AuthType_Select", bodyJson)
            }
        }
        changeAccountWithProviderCode(providerCode)
    }

    private fun changeAccountWithProviderCode(provider: Int) {
        // Progress stays visible until loginListener hides it, whether the attempt succeeds or
        // fails.
        accountMenuDialog.showProgress()
        lastTriedProviderCode = provider
        accountMenuDialog.loginViewDelegate.changeAccount(activity, provider, loginListener)
    }

    /**
     * Reads the argument list again on each access. The event is sent only when the NexonPlay
     * login type was offered.
     */
    internal val shouldSendNexonPlayNxLog: Boolean
        get() {
            val membershipList = accountMenuDialog.arguments
                .getIntegerArrayList("membershipList")
                ?: emptyList()
            return membershipList.contains(NXToyLoginType.LoginTypeNexonPlay.value)
        }

    /**
     * The primary-platform observer added in handleSignInError is removed here before dismissal,
     * so it does not outlive the dialog. Every finishing path of this state goes through this
     * method.
     */
    internal fun dispatchResult(result: NXToyResult) {
        listener?.onResult(result)
        accountMenuDialog.loginViewDelegate.removePrimaryPlatformChangeObserver(
            ::onChangePrimaryPlatform
        )
        accountMenuDialog.dismiss()
    }

    /**
     * Hides progress first, then runs the rest in MainScope, so the alerts below are built on the
     * main thread.
     */
    private val loginListener: (NXToyResult) -> Unit = { signInResult ->
        accountMenuDialog.hideProgress()
        MainScope().launch {
            if (signInResult.errorCode == NXToyErrorCode.SUCCESS.code) {
                // A success code is assumed to carry a ToyLoginResult.
                val toyLoginResult = signInResult as ToyLoginResult
                // Credential deletion happens before any alert is shown, and only in
                // PLAYNOW_STATE.
                deleteLocalCredential(activity)
                if (shouldSendNexonPlayNxLog) {
                    val bodyJson: String = NXPJsonUtil.toJsonString(
                        mapOf(
                            "targettoyserviceid" to NXPApplicationConfigManager.getInstance()
                                .getServiceId()
                        )
                    )
                    NXPNXLog.sendNXLog("TOY_NXPlay_Login_Success", bodyJson)
                }
                // If the activity is finishing or destroyed, no alert can be shown, so the result
                // is delivered and the dialog closes at once.
                if (!isActivityAvailable(activity)) {
                    dispatchResult(toyLoginResult)
                } else {
                    // Changed shows the change-success alert, Linked may show the link alert, and
                    // any other result type is delivered directly.
                    val loginResultType = toyLoginResult.result.loginResultType
                    if (loginResultType
                        == NXPSignInResultType.Changed.value
                    ) {
                        showAccountChangeAlertDialog(toyLoginResult)
                    } else if (loginResultType
                        == com.callalin.core.session.NXPSignInResultType.Linked.value
                    ) {
                        showAccountLinkAlertDialog(toyLoginResult)
                    } else {
                        dispatchResult(toyLoginResult)
                    }
                }
            } else {
                handleSignInError(activity, signInResult)
            }
        }
    }
    /**
     * Passing null, a finishing activity or a destroyed activity all give false.
     */
    internal fun isActivityAvailable(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    internal fun deleteLocalCredential(activity: Activity) {
        if (AccountMenuInitialState.PLAYNOW_STATE == initialState) {
            val applicationContext = activity.applicationContext
            NUIAuth.deleteLocalCredential(applicationContext)
        }
    }

    /**
     * The link URL comes from the clicked view's tag. A tag that is not a String, or an empty
     * string, does nothing.
     */
    private val onLinkButtonClickListener = View.OnClickListener {
        val tag = it.tag
        val link = (tag as? String) ?: ""
        if (link.isEmpty()) {
            return@OnClickListener
        }
        accountMenuDialog.loginViewDelegate.showTermsAndPrivacyPolicyWeb(
            activity,
            link,
            localizedContext.getString(R.string.npres_auth_arena_terms_of_use_link)
        )
    }

    /**
     * Covers a Linked result whose terms are not all agreed. Confirming or cancelling that alert
     * signs out and reports a logout, which closes the menu. Every other result falls through to
     * the code-and-message popup.
     */
    private fun showErrorPopup(result: NXToyResult) {
        // 연동되었지만 추가 약관 동의가 모두 완료되지 않은 경우
        if (result is ToyLoginResult) {
            val spiResult = result.result
            val termsAgree = spiResult.termsAgree
            if (NXPSignInResultType.Linked.value
                == spiResult.loginResultType && !NXPTermsManager.getInstance()
                    .didCheckAllTerms(termsAgree)
            ) {
                val dialog = NUIAlertDialog(activity)
                dialog.setMessage(localizedContext.getString(R.string.npres_account_link_additional_terms_agreement_fail_message))
                dialog.setPositiveButton(
                    localizedContext.getString(R.string.confirm),
                    View.OnClickListener { v: View? -> internalSignOutAndDispatch() })
                dialog.setOnCancelListener(DialogInterface.OnCancelListener { dialog: DialogInterface? -> internalSignOutAndDispatch() })
                dialog.show()
                return
            }
        }
        showErrorPopup(result.errorCode, result.errorText)
    }

    /**
     * The sign-out result is ignored. A success Logout result with empty texts is always
     * dispatched, which also dismisses the dialog.
     */
    private fun internalSignOutAndDispatch() { // 로그아웃 후 Logout 결과 전달
        NUIAuth.internalSignOut { result -> dispatchResult(
            NXToyResult(
                AuthErrorCode.Success.value, "", "", NXToyRequestTag.Logout.value
            )
        ) }
    }

    /**
     * Confirm and cancel both deliver the same result, so closing this alert always closes the
     * account menu.
     */
    internal fun showAccountChangeAlertDialog(result: NXToyResult) {
        val confirm = localizedContext.getString(R.string.confirm)
        val dialog = NUIAlertDialog(activity)
        dialog.setMessage(localizedContext.getString(R.string.npres_account_menu_desc_login_success))
        dialog.setPositiveButton(confirm) { dispatchResult(result) }
        dialog.setOnCancelListener { dispatchResult(result) }
        dialog.show()
    }

    /**
     * Only PLAYNOW_STATE shows a completion message. In any other state the linked result is
     * delivered at once.
     */
    internal fun showAccountLinkAlertDialog(result: NXToyResult) {
        if (AccountMenuInitialState.PLAYNOW_STATE == initialState) {
            val confirm = this.localizedContext.getString(R.string.confirm)
            val msg = this.localizedContext.getString(R.string.npres_nexon_account_link_completion_msg)
            val alertDialog = NUIAlertDialog(activity)
            alertDialog.setMessage(msg)
            alertDialog.setPositiveButton(confirm) { dispatchResult(result) }
            alertDialog.setOnCancelListener { dispatchResult(result) }
            alertDialog.show()
        } else {
            dispatchResult(result)
        }
    }

    /**
     * Appends the code in parentheses unless it is NotVerifiedKrpcUser: "Failed" with code 1234
     * becomes "Failed(1234)". The confirm button has no listener, so the account menu stays open
     * for another try.
     */
    private fun showErrorPopup(errorCode: Int, errorMessage: String) {
        var message = errorMessage
        if (errorCode != AuthErrorCode.NotVerifiedKrpcUser.value) {
            message = "$message($errorCode)"
        }
        val alert = NUIAlertDialog(activity)
        alert.setMessage(message)
        alert.setPositiveButton(localizedContext.getString(R.string.confirm), null)
        alert.show()
    }

    internal fun handleSignInError(activity: Activity, signInResult: NXToyResult) {
        // Turns the raw int into an AuthErrorCode so the when below can match on it.
        val errorCode = AuthErrorCode.convertIntErrorCodeToEnumErrorCode(signInResult.errorCode)!!
        // NoActionRequired and CanceledNexonPlayAppInstall end silently, with the dialog left open
        // and progress already hidden.
        if (shouldSkipErrorPopup(errorCode)) {
            ToyLog.dd("Skipped error popup. errorCode:" + signInResult.errorCode)
            return
        }
        when (errorCode) {
            // These codes need a further step that the delegate drives. They retry with pending
            // authentication info, and the outcome returns to loginListener.
            AuthErrorCode.NeedAuth,
            AuthErrorCode.ArenaAuthNeedEmailVerification,
            AuthErrorCode.NeedTurnstileVerification,
            AuthErrorCode.NeedToSwapWithCfToken,
            AuthErrorCode.NeedToSelectPrimaryPlatformForAccountChange,
            AuthErrorCode.NeedToVerifyEmailForMSUWallet -> {
                signInWithPendingAuthenticationInfo(activity)
            }

            AuthErrorCode.NeedToSelectPrimaryPlatform,
            AuthErrorCode.NeedToSelectPrimaryPlatformWithoutGuid -> {
                // Registered before the retry, so choosing a primary platform arms
                // customSignInErrorHandler for the next failure.
                accountMenuDialog.loginViewDelegate.addPrimaryPlatformChangeObserver(
                    ::onChangePrimaryPlatform
                )
                signInWithPendingAuthenticationInfo(activity)
            }

            AuthErrorCode.NeedToCreateArenaAccount -> {
                migrateLegacyToArenaAccount(signInResult)
            }

            AuthErrorCode.AuthBannedUser, AuthErrorCode.NeedChannelingAgree -> {
                showErrorPopup(signInResult)
            }

            AuthErrorCode.NsrrsBlockIdentityVerification -> showBannedUserPopup(
                activity, signInResult
            )

            // The failure is passed to the listener unchanged, and the account menu closes.
            AuthErrorCode.NsrrsCommonBlock -> dispatchResult(signInResult)
            AuthErrorCode.UsingNpsnUserNeedResolve,
            AuthErrorCode.MintRocketAccountDeletionInProgress,
            AuthErrorCode.WithdrawalProcessingByTheUser -> {
                signInWithPendingAuthenticationInfo(activity)
            }
            AuthErrorCode.ArenaAuthPasswordResetRequired -> {
                handleArenaPasswordResetError(activity)
            }

            AuthErrorCode.ArenaAuthReactivationRequired -> {
                handleArenaReactivationError(activity)
            }

            else -> {
                // The handler fires at most once, then is cleared, so later failures use the
                // generic popup again.
                if (customSignInErrorHandler != null) {
                    customSignInErrorHandler!!.invoke(signInResult)
                    customSignInErrorHandler = null
                } else {
                    showErrorPopup(signInResult)
                }
            }
        }
    }

    /**
     * Asks the user to reset the Arena password.
     */
    private fun handleArenaPasswordResetError(activity: Activity) {
        val alert = NUIAlertDialog(activity)
        alert.setTitle(localizedContext.getString(R.string.npres_auth_arena_password_reset_required_title))
        alert.setMessage(localizedContext.getString(R.string.npres_auth_arena_password_reset_required_description))
        alert.setPositiveButton(
            localizedContext.getString(R.string.npres_auth_arena_password_reset_required_reset_password)
        ) {
            // Only a returned error shows a popup here. When the reset view reports no error, this
            // state does nothing further.
            NUIAuth.showResetPasswordViewForSModeUser(activity) { resultError: NUIError? ->
                if (resultError != null) {
                    showErrorPopup(resultError.code, resultError.message)
                }
            }
        }
        alert.setNegativeButton(
            localizedContext.getString(R.string.npres_auth_arena_password_reset_required_cancel),
            null
        )
        alert.show()
    }

    /**
     * Asks the user to reactivate the Arena account.
     */
    private fun handleArenaReactivationError(activity: Activity) {
        val alert = NUIAlertDialog(activity)
        alert.setTitle(localizedContext.getString(R.string.npres_auth_arena_reactivation_required_title))
        alert.setMessage(localizedContext.getString(R.string.npres_auth_arena_reactivation_required))
        alert.setPositiveButton(localizedContext.getString(R.string.npres_auth_arena_reactivation_required_reactivate)) {
            // Same pattern as the password reset, but through the N-mode reset view. Only an error
            // leads to a popup.
            NUIAuth.showResetPasswordViewForNModeUser(activity) { error: NUIError? ->
                if (error != null) {
                    showErrorPopup(error.code, error.message)
                }
            }
        }
        alert.setNegativeButton(
            localizedContext.getString(R.string.npres_auth_arena_reactivation_required_cancel),
            null
        )
        alert.show()
    }

    private fun showBannedUserPopup(activity: Activity, signInResult: NXToyResult) {
        // The ban handler gets a null listener, so the ban result never reaches this dialog's
        // listener and the menu stays open.
        NXPBanUserHandler(activity, null as NUILegacyListener?).onResult(signInResult)
    }

    /**
     * Only a ToyLoginResult can feed the migration dialog. Other types are logged and dropped.
     */
    private fun migrateLegacyToArenaAccount(signInResult: NXToyResult) {
        if (signInResult !is ToyLoginResult) {
            ToyLog.e(Authentication.SHOW_ACCOUNT_MENU, "[AccountMenuSelector] signInResult type is unexpected. resultClass:" +
                            signInResult.javaClass.name)
            return
        }
        NUIAuth.showArenaMigrationDialog(
            activity,
            signInResult,
            lastTriedProviderCode,
            {
                // After migration succeeds, the change is retried with the NXArena login type,
                // which also updates lastTriedProviderCode.
                changeAccountWithProviderCode(NXToyLoginType.LoginTypeNXArena.value) },
            { errorCode: Int, errorMessage: String ->
                showErrorPopup(
                    errorCode,
                    errorMessage
                ) })
    }

    /**
     * Lists the codes that end a failed sign-in without any popup.
     */
    private fun shouldSkipErrorPopup(errorCode: AuthErrorCode): Boolean {
        return when (errorCode) {
            AuthErrorCode.NoActionRequired,
            AuthErrorCode.CanceledNexonPlayAppInstall -> true

            else -> false
        }
    }

    /**
     * Arms a one-shot handler. If sign-in still fails after the primary platform changed, a retry
     * message is shown, and closing it signs out and dispatches a logout.
     */
    private fun onChangePrimaryPlatform(primaryPlatformType: String) {
        customSignInErrorHandler = { signInResult: NXToyResult ->
            ToyLog.e(
                Authentication.AUTHENTICATION,
                "primaryPlatform did changed. but signIn failed. errorCode:" + signInResult.errorCode +
                        " errorMessage:" + signInResult.errorText
            )
            val retryDialog = NUIAlertDialog(activity)
            retryDialog.setMessage(localizedContext.getString(R.string.npres_login_retry_message))
            retryDialog.setPositiveButton(localizedContext.getString(R.string.confirm)) {
                internalSignOutAndDispatch()
            }
            retryDialog.setOnCancelListener { internalSignOutAndDispatch() }
            retryDialog.show()
        }
    }

    /**
     * Reuses loginListener, so the retried attempt goes through the same success and error
     * handling.
     */
    private fun signInWithPendingAuthenticationInfo(activity: Activity) {
        accountMenuDialog.showProgress()
        accountMenuDialog.loginViewDelegate.signInWithPendingAuthenticationInfo(
            activity,
            loginListener
        )
    }

    /**
     * PLAYNOW and GAMANIA go back to their own states. Any other initial state, including the
     * default, goes back to the initial account menu state.
     */
    private fun onBackButtonPressed(dialog: NUIAccountMenuDialog) {
        when {
            initialState === AccountMenuInitialState.PLAYNOW_STATE -> {
                dialog.changeState(NUIAccountMenuPlayNowState())
            }

            initialState === AccountMenuInitialState.GAMANIA_STATE -> {
                dialog.changeState(NUIAccountMenuGamaniaState())
            }

            else -> {
                dialog.changeState(NUIAccountMenuInitialState())
            }
        }
    }
}
