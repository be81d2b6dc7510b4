/*
 * Runs the account-switch flow behind an account menu dialog. requestSignIn records the session's
 * current provider and the requested one, then asks loginViewDelegate to change account and sends
 * the callback to handleSignInResult. A success may show a confirmation dialog before it is
 * published to loginResult. A failure is routed by AuthErrorCode to a popup, the arena migration
 * dialog, or a retry with pending authentication info. isLoading goes true before each
 * asynchronous call and false when its result arrives, and loginViewDelegate must be assigned
 * before any sign-in starts.
 */
package com.callalin.platform.ui.auth.accountmenu.util

import android.app.Activity

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXPSignInResultType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.NUIAuth
import com.callalin.platform.ui.auth.ban.NXPBanUserHandler
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import com.callalin.platform.ui.util.NUILocaleManager

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

class NUIAccountMenuDialogModel {
    /**
     * Must be assigned before requestSignIn or the pending-info retry runs; reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var loginViewDelegate: NUILoginViewDelegate
    /**
     * True while a sign-in, retry or sign-out call is in flight.
     */
    val isLoading = ObservableBoolean(false)
    /**
     * Final outcome for observers: set on success (sometimes only after a dialog closes), on the
     * common block code, and by internalSignOutAndDispatch with a Logout-tagged success.
     */
    val loginResult = ObservableField<ToyLoginResult>()
    /**
     * Session type captured at the start of requestSignIn, before the account changes; later
     * branches compare against it to know which account the user started from.
     */
    private var initialProviderCode: Int = NXToyLoginType.LoginTypeNotLogined.value
    /**
     * Login type chosen in the latest requestSignIn; also handed to the arena migration dialog.
     */
    private var lastTriedProviderCode: Int = NXToyLoginType.LoginTypeNotLogined.value

    private fun handleNeedResolvingError(activity: Activity) {
        // Only a guest session under the GAMANIA environment gets a dialog whose button does
        // nothing; every other case retries with the pending authentication info.
        if (NXPAuthenticationEnvironment.GAMANIA == NXPService.getAuthenticationEnvironment() && NXToyLoginType.LoginTypeGuest.value == initialProviderCode) {
            val context = NUILocaleManager.localizedContext(activity.getApplicationContext())
            val confirmMessage = context.getString(R.string.npres_beanfun_account_already_exist_game_data)
                .toString() + "\n" + context.getString(R.string.npres_link_another_beanfun_account)
            val btnName = context.getString(R.string.confirm)
            val alertDialog = NUIAlertDialog(activity)
            alertDialog.setMessage(confirmMessage)
            alertDialog.setPositiveButton(btnName) { }
            alertDialog.show()
        } else {
            signInWithPendingAuthenticationInfo(activity)
        }
    }

    private fun handleSignInError(activity: Activity, result: NXToyResult) {
        // The integer code is converted to the enum; any code not listed below falls to the
        // generic error popup.
        when (AuthErrorCode.convertIntErrorCodeToEnumErrorCode(result.errorCode)) {
            AuthErrorCode.AuthBannedUser -> showErrorPopup(activity, result)
            AuthErrorCode.NeedToCreateArenaAccount -> migrateLegacyToArenaAccount(activity, result)
            AuthErrorCode.NeedAuth -> signInWithPendingAuthenticationInfo(activity)
            // Unchecked cast: a result that is not a ToyLoginResult throws ClassCastException
            // here.
            AuthErrorCode.NsrrsCommonBlock -> loginResult.set(result as ToyLoginResult)
            AuthErrorCode.NsrrsBlockIdentityVerification -> showBannedUserPopup(
                activity,
                result
            )

            AuthErrorCode.UsingNpsnUserNeedResolve -> handleNeedResolvingError(activity)
            AuthErrorCode.NeedChannelingAgree -> showErrorPopup(activity, result)
            AuthErrorCode.WithdrawalProcessingByTheUser -> signInWithPendingAuthenticationInfo(
                activity
            )

            else -> showErrorPopup(activity, result)
        }
    }

    private fun handleSignInResult(
        activity: Activity,
        result: NXToyResult
    ) {
        // Cleared before branching so loading stops even when a dialog follows; the retry paths
        // set it back to true.
        isLoading.set(false)
        // Success needs both the success code and a ToyLoginResult; a success code on a plain
        // NXToyResult still goes to the error handler.
        if (NXToyErrorCode.SUCCESS.value == result.errorCode && result is ToyLoginResult) {
            // If the user started from PlayNow, the local credential is deleted on every
            // successful switch, whatever the result type.
            if (NXToyLoginType.LoginTypePlayNow.value == initialProviderCode) {
                NUIAuth.deleteLocalCredential(activity.getApplicationContext())
            }
            val resultType = result.result.loginResultType
            // Changed shows a confirmation and publishes when it closes; Linked from PlayNow shows
            // a link completion message; every other case publishes at once.
            if (NXPSignInResultType.Changed.value == resultType) {
                showAccountChangeAlertDialog(activity, result as ToyLoginResult)
            } else if (NXPSignInResultType.Linked.value == resultType) {
                if (NXToyLoginType.LoginTypePlayNow.value == initialProviderCode) {
                    showAccountLinkAlertDialog(activity, result as ToyLoginResult)
                } else {
                    // Example: the session was guest, the user picked Beanfun, and the result is
                    // Linked, so the guest user id is deleted before the result is published.
                    if (NXToyLoginType.LoginTypeBeanfun.value == lastTriedProviderCode && initialProviderCode == NXToyLoginType.LoginTypeGuest.value) {
                        NUIAuth.deleteGuestUserId()
                    }
                    loginResult.set(result)
                }
            } else {
                loginResult.set(result)
            }
        } else {
            handleSignInError(activity, result)
        }
    }

    /**
     * The synthetic result has empty texts and the Logout request tag, which lets observers tell a
     * sign-out from a sign-in.
     */
    fun internalSignOutAndDispatch() {
        isLoading.set(true)
        NUIAuth.internalSignOut {
            isLoading.set(false)
            loginResult.set(
                ToyLoginResult(
                    AuthErrorCode.Success.value,
                    "",
                    "",
                    NXToyRequestTag.Logout.value
                )
            )
        }
    }

    fun requestSignIn(activity: Activity, loginType: NXToyLoginType) {
        isLoading.set(true)
        // Read before changeAccount runs, so it holds the provider the user had before switching.
        initialProviderCode = NXToySessionManager.getInstance().session.type
        lastTriedProviderCode = loginType.value
        loginViewDelegate.changeAccount(activity, loginType.value) { result ->
            handleSignInResult(activity, result)
        }
    }

    private fun migrateLegacyToArenaAccount(
        activity: Activity,
        result: NXToyResult
    ) {
        // On confirm, the whole flow restarts with NX Arena, which overwrites both provider codes;
        // on failure, a code-and-message popup is shown.
        NUIAuth.showArenaMigrationDialog(
            activity,
            result,
            lastTriedProviderCode,
            {
                requestSignIn(activity, NXToyLoginType.LoginTypeNXArena)
            },
            { errorCode, errorMessage ->
                showErrorPopup(
                    activity,
                    errorCode,
                    errorMessage
                )
            }
        )
    }

    private fun showAccountChangeAlertDialog(
        activity: Activity,
        result: ToyLoginResult
    ) {
        val context = NUILocaleManager.localizedContext(activity.getApplicationContext())
        val btnName = context.getString(R.string.confirm)
        val message = context.getString(R.string.npres_account_menu_desc_login_success)
        val alertDialog = NUIAlertDialog(activity)
        alertDialog.setMessage(message)
        // Both confirming and cancelling publish the same result, so observers receive it either
        // way.
        alertDialog.setPositiveButton(btnName) { loginResult.set(result) }
        alertDialog.setOnCancelListener { loginResult.set(result) }
        alertDialog.show()
    }

    private fun showAccountLinkAlertDialog(
        activity: Activity,
        result: ToyLoginResult
    ) {
        val context = NUILocaleManager.localizedContext(activity.getApplicationContext())
        val btnName = context.getString(R.string.confirm)
        val message = context.getString(R.string.npres_nexon_account_link_completion_msg)
        val alertDialog = NUIAlertDialog(activity)
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton(btnName) { loginResult.set(result) }
        alertDialog.setOnCancelListener { loginResult.set(result) }
        alertDialog.show()
    }

    private fun showBannedUserPopup(
        activity: Activity,
        result: NXToyResult
    ) {
        // No legacy listener is passed; the handler only gets the result.
        NXPBanUserHandler((activity as android.app.Activity), null as NUILegacyListener?).onResult(result)
    }

    private fun showErrorPopup(
        activity: Activity,
        result: NXToyResult
    ) {
        val context = NUILocaleManager.localizedContext(activity.getApplicationContext())
        // Only a Linked ToyLoginResult whose terms agreements are not all checked gets the
        // terms-failure dialog, and dismissing it signs the user out; everything else gets the
        // generic popup.
        if (result is ToyLoginResult) {
            val accountResult = result.result
            if (NXPSignInResultType.Linked.value == accountResult.loginResultType &&
                !NXPTermsManager.getInstance().didCheckAllTerms(accountResult.termsAgree)
            ) {
                val btnName = context.getString(R.string.confirm)
                val message =
                    context.getString(R.string.npres_account_link_additional_terms_agreement_fail_message)
                val alertDialog = NUIAlertDialog(activity)
                alertDialog.setMessage(message)
                alertDialog.setPositiveButton(btnName) { internalSignOutAndDispatch() }
                alertDialog.setOnCancelListener { internalSignOutAndDispatch() }
                alertDialog.show()
                return
            } else {
                showErrorPopup(activity, result.errorCode, result.errorText)
            }
        } else {
            showErrorPopup(activity, result.errorCode, result.errorText)
        }
    }

    /**
     * Retry used for NeedAuth, withdrawal processing and the non-GAMANIA resolve case; its result
     * re-enters handleSignInResult, so the error dispatch can run again.
     */
    private fun signInWithPendingAuthenticationInfo(activity: Activity) {
        isLoading.set(true)
        loginViewDelegate.signInWithPendingAuthenticationInfo(activity) { result ->
            handleSignInResult(activity, result)
        }
    }

    private fun showErrorPopup(
        activity: Activity,
        errorCode: Int,
        errorMessage: String
    ) {
        // Example: message "Failed" with code 5 gives "Failed(5)"; the button only closes the
        // dialog.
        val message = errorMessage + "(" + errorCode + ")"
        val context = NUILocaleManager.localizedContext(activity.getApplicationContext())
        val btnName = context.getString(R.string.confirm)
        val alertDialog = NUIAlertDialog(activity)
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton(btnName) { }
        alertDialog.show()
    }
}
