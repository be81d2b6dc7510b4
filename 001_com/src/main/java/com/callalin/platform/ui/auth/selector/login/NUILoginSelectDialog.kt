/*
 * Shows a sign-in provider picker, runs a sign-in for the chosen provider or for the only listed
 * provider, and routes the outcome either to the caller's listener or into an error-specific
 * follow-up flow. newInstance stores the provider codes and flags in the arguments Bundle and
 * keeps the delegate, the result listener and the optional sign-in override in fields. createView
 * then builds the picker from those values. A button click, or the single-provider auto start in
 * onResume, goes through signInWithProviderCode, which calls the override or the delegate with
 * loginListener. loginListener either dispatches a success or restores the picker and hands the
 * failure to handleSignInError, while a visible progress bar blocks new clicks and the back key.
 */
package com.callalin.platform.ui.auth.selector.login

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.NUIAuth
import com.callalin.platform.ui.auth.ban.NXPBanUserHandler
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.history.NXPLoginHistoryAlertType
import com.callalin.platform.ui.auth.history.NXPLoginHistoryDialog
import com.callalin.platform.ui.auth.selector.login.view.NUILoginSelectView
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiLoginSelectViewLightBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.util.NUILocaleManager

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

/**
 * The default dialog component class of sign-in.
 */
internal class NUILoginSelectDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar>, NUILoginSelectView.NUILoginButtonClickListener {
    /**
     * Lateinit and assigned only in newInstance, so it must be set before anything calls
     * dispatchSignInResult.
     */
    private lateinit var resultListener: NUILegacyListener

    /**
     * Provider code of the last sign-in attempt, passed to the Arena migration dialog
     */
    private var lastTriedProviderCode: Int = 0

    /**
     * True only when the membership list has exactly one entry; with nothing else to pick, several
     * error paths then dismiss the dialog or dispatch the error instead of leaving the picker
     * open.
     */
    private var isSingleProviderProvided = false
    /**
     * One-shot action used in the single-provider case; onResume runs it and clears it, so the
     * sign-in starts once the dialog is resumed rather than while the view is being built.
     */
    private var immediatelySignInBlock: (() -> Unit)? = null
    /**
     * Performs the provider sign-in, the pending-info retry and the terms page display; lateinit
     * and assigned only in newInstance.
     */
    private lateinit var loginViewDelegate: NUILoginViewDelegate
    /**
     * When non-null, it replaces loginViewDelegate.loginWithType for provider sign-ins and must
     * call the supplied callback with the result; pending-info retries still go through the
     * delegate.
     */
    private var signInOverride: ((Activity, Int, (NXToyResult) -> Unit) -> Unit)? = null

    /**
     * Opens the login history dialog in AGREE mode over the hosting activity.
     */
    private val loginHistoryClickListener = View.OnClickListener {
        NXPLoginHistoryDialog.newInstance(activity, NXPLoginHistoryAlertType.AGREE).showDialog(activity, "NPDialogBase")
    }

    /**
     * Read from the arguments each time it is used; true only when the membership list contains
     * LoginTypeNexonPlay's value, and it gates the log events sent in onClick and loginListener.
     */
    private val shouldSendNexonPlayNxLog: Boolean
        get() {
            val memberTypes = arguments.getIntegerArrayList(KEY_MEMBERSHIP_INFO).orEmpty()
            return memberTypes.contains(NXToyLoginType.LoginTypeNexonPlay.value)
        }

    /**
     * The clicked view's tag holds a language string; a non-String tag or an empty one does
     * nothing, otherwise the localized terms link opens through the delegate for that language.
     */
    private val termsAndPrivacyPolicyLinkButtonClickListener = View.OnClickListener { view ->
        (view.tag as? String)?.let { language ->
            if (language.isEmpty()) return@let
            NUILocaleManager.localizedContext(applicationContext)
                .getString(R.string.npres_auth_arena_terms_of_use_link)
                .let { url ->
                    loginViewDelegate.showTermsAndPrivacyPolicyWeb(activity, language, url)
                }
        }
    }

    /**
     * Overlay that fills the root and starts hidden; while it is showing, isShowingProgress makes
     * onClick and onBackPressed return early.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    /**
     * Inflated once on first use, with the progress bar added as the root's last child so it draws
     * above the login layout. Every use casts root to NUILoginSelectView.
     */
    private val binding: NuiLoginSelectViewLightBinding by lazy {
        NuiLoginSelectViewLightBinding.inflate(LayoutInflater.from(activity), null, false).apply {
            (root as ViewGroup).addView(progressView)
        }
    }

    /**
     * Builds the picker from the arguments; if the membership list is missing it is treated as
     * empty.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val membershipInfo: List<Int> = arguments.getIntegerArrayList(KEY_MEMBERSHIP_INFO).orEmpty()
        val formerLoginType = arguments.getInt(KEY_FORMER_LOGIN_TYPE)
        val authenticationEnvironment = NXPService.getAuthenticationEnvironment()
        // KRPC and TPA always use the title image and GAMANIA always uses the text title; any
        // other environment follows KEY_USE_NEXON_CI, which newInstance defaults to true.
        val isIdentityUsed = when (authenticationEnvironment) {
            NXPAuthenticationEnvironment.KRPC, NXPAuthenticationEnvironment.TPA -> true
            NXPAuthenticationEnvironment.GAMANIA -> false
            else -> arguments.getBoolean(KEY_USE_NEXON_CI)
        }

        return (binding.root as NUILoginSelectView).apply {
            if (isIdentityUsed) {
                setTitleTextVisibility(View.GONE)
                setTitleImageVisibility(View.VISIBLE)
            } else {
                setTitleText(
                    NUILocaleManager.localizedContext(applicationContext)
                        .getString(R.string.nplogin_login)
                )
            }
            setDescriptionText(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.np_login_guide_msg)
            )

            // The membership list and the former login type are set before updateMembershipUI
            // runs; onConfigurationChanged calls updateMembershipUI again later.
            setMembershipList(membershipInfo)
            this.formerLoginType = formerLoginType
            updateMembershipUI(activity)

            // The terms link handler is attached only in the ARENA environment.
            if (NXPAuthenticationEnvironment.ARENA === authenticationEnvironment) {
                setTermsAndPrivacyPolicy(termsAndPrivacyPolicyLinkButtonClickListener)
            }
            // Button clicks arrive in onClick with the button's tag.
            setOnLoginButtonClickListener(this@NUILoginSelectDialog)
            setOnCloseButtonClickListener {
                // Closing takes the same path as the back key, so it dispatches a user-cancel
                // result unless progress is showing.
                this@NUILoginSelectDialog.onBackPressed()
            }

            // The login history button is hidden under GAMANIA; elsewhere it is shown and may be
            // moved to the right by app configuration.
            if (NXPAuthenticationEnvironment.GAMANIA === authenticationEnvironment) {
                setLoginHistoryButtonVisibility(View.GONE)
            } else {
                setLoginHistoryButtonVisibility(View.VISIBLE)
                if (NXPApplicationConfigManager.getInstance().getLoginHistoryButtonRightAlignEnabled()) {
                    setLoginHistoryButtonToRight()
                }
                setOnHistoryRequestClickListener(loginHistoryClickListener)
            }

            // With exactly one provider, for example membershipInfo = [x],
            // signInWithProviderCode(x) is queued for onResume instead of waiting for a click;
            // zero or several providers leave the picker interactive.
            if (membershipInfo.size == 1) {
                isSingleProviderProvided = true
                immediatelySignInBlock = {
                    signInWithProviderCode(membershipInfo[0])
                }
            }
        }
    }

    /**
     * Lays the membership buttons out again after a configuration change such as rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (binding.root as NUILoginSelectView).updateMembershipUI(activity)
    }

    /**
     * Ignores taps while a sign-in is in progress, so only one attempt runs at a time.
     */
    override fun onClick(tag: String) {
        if (isShowingProgress()) {
            ToyLog.d(Authentication.AUTHENTICATION, "Another Login operation is in progress..")
            return
        }
        // A non-numeric tag such as "abc" leaves clickedCode at LoginTypeNotLogined's value;
        // signInWithProviderCode then returns early if isValidLoginType rejects that value.
        var clickedCode = NXToyLoginType.LoginTypeNotLogined.value
        try {
            clickedCode = Integer.parseInt(tag)
        } catch (e: Exception) {
            ToyLog.d(Authentication.AUTHENTICATION, "tag is not number type. exception:$e")
        }
        // The selection log is sent only for valid codes, but signInWithProviderCode is called
        // either way and performs its own validity check.
        if (NXToyLoginType.isValidLoginType(clickedCode)) {
            if (shouldSendNexonPlayNxLog) {
                NXPNXLog.sendNXLog(
                    "TOY_NXPlay_Login_AuthType_Select",
                    NXPJsonUtil.toJsonString(
                        NXPApplicationConfigManager.getInstance().getServiceId().let { serviceId ->
                            mapOf(
                                "targettoyserviceid" to serviceId,
                                "toyaccesstype" to "login",
                                "memtype" to clickedCode.toString()
                            )
                        }
                    )
                )
            }
        }
        signInWithProviderCode(clickedCode)
    }

    override fun onBackPressed() {
        // if showing progress view, back key is disabled!
        if (isShowingProgress()) return
        // Sends a LOGIN_USER_CANCELED result with the localized cancel text as both messages;
        // dispatchSignInResult already dismisses the dialog before super runs.
        NUILocaleManager
            .localizedContext(applicationContext)
            .getString(R.string.npres_logincancel)
            .let { cancelMessage ->
                dispatchSignInResult(
                    ToyLoginResult(
                        NXToyErrorCode.LOGIN_USER_CANCELED.code, cancelMessage, cancelMessage, NXToyRequestTag.Login.value))
            }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        activity.window.setLocalFocus(true, true)
        // Cleared after it runs, so a later resume, such as returning from a screen opened by the
        // sign-in, does not start a second attempt.
        immediatelySignInBlock?.let {
            it()
            immediatelySignInBlock = null
        }
    }

    /**
     * Delivers the result first and then dismisses; every path that closes the dialog with a
     * result goes through here.
     */
    internal fun dispatchSignInResult(result: NXToyResult) {
        resultListener.onResult(result)
        dismiss()
    }

    /**
     * The int code must map to an AuthErrorCode; because of the non-null assertion, a null mapping
     * throws here.
     */
    internal fun handleSignInError(activity: Activity, errorResult: NXToyResult) {
        AuthErrorCode.convertIntErrorCodeToEnumErrorCode(errorResult.errorCode)!!.let { errorCode ->
            if (shouldSkipErrorPopup(errorCode)) {
                ToyLog.dd("Skipped error popup. errorCode:${errorResult.errorCode}")
                // In single-provider mode the dialog is dismissed without dispatching any result;
                // otherwise the picker stays open for another choice.
                if (isSingleProviderProvided) {
                    dismiss()
                }
                return
            }

            when (errorCode) {
                // These codes need a further step that the delegate resolves from pending
                // authentication info; the retry reuses loginListener, so its outcome comes back
                // through this method.
                AuthErrorCode.NeedAuth, AuthErrorCode.UsingNpsnUserNeedResolve, AuthErrorCode.WithdrawalProcessingByTheUser,
                AuthErrorCode.ArenaAuthNeedEmailVerification, AuthErrorCode.NeedToVerifyEmailForMSUWallet, AuthErrorCode.NeedToSwapWithCfToken,
                AuthErrorCode.NeedTurnstileVerification, AuthErrorCode.MintRocketAccountDeletionInProgress -> {
                    signInWithPendingAuthenticationInfo(activity)
                    return
                }

                // Opens the migration flow, which can start a fresh sign-in on success.
                AuthErrorCode.NeedToCreateArenaAccount -> {
                    migrateLegacyToArenaAccount(errorResult)
                    return
                }

                // Shows the ban popup; in single-provider mode the dialog is also dismissed
                // without a result being dispatched.
                AuthErrorCode.NsrrsBlockIdentityVerification -> {
                    showBannedUserPopup(activity, errorResult)
                    if (isSingleProviderProvided) {
                        dismiss()
                    }
                    return
                }

                // Passed straight to the caller, which also closes the dialog.
                AuthErrorCode.NsrrsCommonBlock -> {
                    dispatchSignInResult(errorResult)
                    return
                }

                // These two codes get the same generic popup as the else branch.
                AuthErrorCode.AuthBannedUser,
                AuthErrorCode.NeedChannelingAgree -> {
                    showErrorPopup(activity, errorResult)
                    return
                }

                AuthErrorCode.ArenaAuthPasswordResetRequired -> {
                    handleArenaPasswordResetError(activity)
                    return
                }

                AuthErrorCode.ArenaAuthReactivationRequired -> {
                    handleArenaReactivationError(activity)
                    return
                }

                else -> {
                    showErrorPopup(activity, errorResult)
                    return
                }
            }
        }
    }

    /**
     * On confirm, opens the password reset view and shows any returned error in a popup; cancel
     * only closes the alert and leaves the picker open.
     */
    private fun handleArenaPasswordResetError(activity: Activity) {
        NUIAlertDialog(activity).apply {
            setTitle(NUILocaleManager.localizedContext(applicationContext)
                .getString(R.string.npres_auth_arena_password_reset_required_title))
            setMessage(NUILocaleManager.localizedContext(applicationContext)
                .getString(R.string.npres_auth_arena_password_reset_required_description))
            setPositiveButton(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_password_reset_required_reset_password)
            ) {
                NUIAuth.showResetPasswordViewForSModeUser(activity) { error ->
                    error?.let { this@NUILoginSelectDialog.showErrorPopup(activity, it.code, it.message) }
                }
            }

            setNegativeButton(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_password_reset_required_cancel),
                null
            )

            show()
        }
    }

    /**
     * On confirm, runs showResetPasswordViewForNModeUser and shows any returned error in a popup;
     * cancel only closes the alert.
     */
    private fun handleArenaReactivationError(activity: Activity) {
        NUIAlertDialog(activity).apply {
            setTitle(NUILocaleManager.localizedContext(applicationContext)
                .getString(R.string.npres_auth_arena_reactivation_required_title))
            setMessage(NUILocaleManager.localizedContext(applicationContext)
                .getString(R.string.npres_auth_arena_reactivation_required))
            setPositiveButton(
                NUILocaleManager.localizedContext(applicationContext)
                    .getString(R.string.npres_auth_arena_reactivation_required_reactivate)
            ) {
                NUIAuth.showResetPasswordViewForNModeUser(activity) { error ->
                    error?.let { this@NUILoginSelectDialog.showErrorPopup(activity, it.code, it.message) }
                }
            }
            setNegativeButton(NUILocaleManager.localizedContext(applicationContext)
                .getString(R.string.npres_auth_arena_reactivation_required_cancel),
                null
            )
            show()
        }
    }

    /**
     * These codes end the attempt silently, with no popup.
     */
    private fun shouldSkipErrorPopup(errorCode: AuthErrorCode): Boolean =
        when (errorCode) {
            AuthErrorCode.NoActionRequired, AuthErrorCode.CanceledNexonPlayAppInstall -> true
            else -> false
        }

    private fun showBannedUserPopup(activity: Activity, errorResult: NXToyResult) {
        // The ban handler gets a null listener, so it sends nothing back to this dialog's caller.
        NXPBanUserHandler(activity, null as NUILegacyListener?).onResult(errorResult)
    }

    private fun showErrorPopup(activity: Activity, errorResult: NXToyResult) {
        showErrorPopup(activity, errorResult.errorCode, errorResult.errorText)
    }

    /**
     * Appends the code in parentheses, so text "Failed" with code 1234 becomes "Failed(1234)";
     * NotVerifiedKrpcUser shows the text alone.
     */
    private fun showErrorPopup(activity: Activity, errorCode: Int, errorText: String) {
        val errorMessageWithCode = when (errorCode) {
            AuthErrorCode.NotVerifiedKrpcUser.value -> { // shown without the error code
                errorText
            }

            else -> {
                "$errorText($errorCode)"
            }
        }

        NUIAlertDialog(activity).apply {
            setMessage(errorMessageWithCode)
            // Confirming and cancelling both lead to handleSingleProvider, so the popup cannot be
            // closed in a way that skips it.
            setPositiveButton(NUILocaleManager.localizedContext(applicationContext).getString(R.string.confirm)) {
                handleSingleProvider(errorCode, errorText)
            }
            setOnCancelListener {
                handleSingleProvider(errorCode, errorText)
            }
            show()
        }
    }

    private fun handleSingleProvider(errorCode: Int, errorText: String) {
        // With several providers, closing the popup just returns to the picker; with one provider,
        // the error is dispatched as a Login-tagged result, which also dismisses the dialog.
        if (!isSingleProviderProvided) return
        dispatchSignInResult(ToyLoginResult(errorCode, errorText, errorText, NXToyRequestTag.Login.value))
    }

    /**
     * Passes the provider from the last attempt; success retries sign-in with LoginTypeNXArena,
     * and failure shows an error popup.
     */
    private fun migrateLegacyToArenaAccount(errorResult: NXToyResult) {
        NUIAuth.showArenaMigrationDialog(
            activity,
            errorResult,
            lastTriedProviderCode,
            { signInWithProviderCode(NXToyLoginType.LoginTypeNXArena.value) },
            { errorCode, errorMessage -> showErrorPopup(activity, errorCode, errorMessage) }
        )
    }

    private fun signInWithPendingAuthenticationInfo(activity: Activity) {
        // Progress is shown before the retry so clicks and back presses stay blocked until
        // loginListener hides it.
        showProgress()
        loginViewDelegate.signInWithPendingAuthenticationInfo(activity, loginListener)
    }

    private fun signInWithProviderCode(providerCode: Int) {
        // Invalid codes are dropped with a log only; no progress is shown and no result is
        // dispatched.
        if (!NXToyLoginType.isValidLoginType(providerCode)) {
            ToyLog.d(Authentication.AUTHENTICATION, "login type is invalid!! loginType:$providerCode")
            return
        }

        // Hides the button layout during the attempt; loginListener makes it visible again on
        // failure.
        showProgress()
        (binding.root as NUILoginSelectView).setLoginSelectLayoutVisibility(View.GONE)

        // Recorded before the call so a NeedToCreateArenaAccount error can pass it to the
        // migration dialog.
        lastTriedProviderCode = providerCode
        // Uses the override when one is set; otherwise the delegate performs the sign-in.
        signInOverride?.invoke(activity, providerCode, loginListener)
            ?: run {
                loginViewDelegate.loginWithType(activity, providerCode, loginListener)
            }
    }

    /**
     * Hides progress first, then continues in a new main-thread coroutine. Success logs when
     * shouldSendNexonPlayNxLog is true and dispatches the result. On failure, a missing activity,
     * view or login view makes it fall back to onBackPressed, which dispatches a cancel result;
     * otherwise it restores the picker and handles the error.
     */
    private val loginListener: (NXToyResult) -> Unit = { loginResult ->
        hideProgress()
        MainScope().launch {
            // Success case
            if (loginResult.errorCode == NXToyErrorCode.SUCCESS.code) {
                if (shouldSendNexonPlayNxLog) {
                    NXPNXLog.sendNXLog(
                        "TOY_NXPlay_Login_Success",
                        NXPJsonUtil.toJsonString(
                            NXPApplicationConfigManager.getInstance().getServiceId().let { serviceId ->
                                mapOf("targettoyserviceid" to serviceId)
                            }
                        )
                    )
                }
                dispatchSignInResult(loginResult)
                return@launch
            }

            // Fail case
            val actualActivity = activity ?: (onBackPressed().let { return@launch })
            val contentView = view ?: (onBackPressed().let { return@launch })
            val loginSelectView = binding.root as? NUILoginSelectView ?: (onBackPressed().let { return@launch })

            // Undoes the hiding done in signInWithProviderCode, so the user can pick again if the
            // error path leaves the dialog open.
            contentView.visibility = View.VISIBLE
            loginSelectView.setLoginSelectLayoutVisibility(View.VISIBLE)
            handleSignInError(
                activity = actualActivity,
                errorResult = loginResult
            )
        }
    }

    companion object {
        const val TAG = "NUILoginSelectDialog"

        /**
         * Argument keys shared by newInstance, which writes them, and createView and
         * shouldSendNexonPlayNxLog, which read them.
         */
        const val KEY_MEMBERSHIP_INFO = "useMembershipInfo"
        const val KEY_USE_NEXON_CI = "useNexonCI"
        const val KEY_FORMER_LOGIN_TYPE = "loginType"

        @JvmStatic
        fun newInstance(
            activity: Activity,
            useMembershipList: List<Int>,
            formerLoginType: Int,
            useNexonCI: Boolean = true,
            loginViewDelegate: NUILoginViewDelegate,
            resultListener: NUILegacyListener,
            signInOverride: ((Activity, Int, (NXToyResult) -> Unit) -> Unit)? = null,
        ): NUILoginSelectDialog {
            // Plain values go into the arguments Bundle, with the list copied into an ArrayList as
            // putIntegerArrayList requires. The delegate, the listener and the override are held
            // only in fields.
            return NUILoginSelectDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    putBoolean(KEY_USE_NEXON_CI, useNexonCI)
                    putIntegerArrayList(KEY_MEMBERSHIP_INFO, ArrayList(useMembershipList))
                    putInt(KEY_FORMER_LOGIN_TYPE, formerLoginType)
                }

                this.loginViewDelegate = loginViewDelegate
                this.resultListener = resultListener
                this.signInOverride = signInOverride
            }
        }
    }
}
