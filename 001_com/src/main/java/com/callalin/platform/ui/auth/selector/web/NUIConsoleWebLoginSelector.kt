/*
 * Launches a browser-based console-account sign-in and turns the URI it returns into a login
 * result. `show` stores the activity, delegate and callbacks, then builds the auth-selector URL
 * and checks for a Custom Tabs browser. It then registers a result handler under `REQUEST_CODE`
 * and starts `NUIConsoleLoginActivity`. When the activity finishes, `onActivityResult` reads the
 * returned URI; a sign-in result is converted into provider auth info and signed in through the
 * delegate, and failures pass through `handleSignInError`. Final outcomes go through
 * `dispatchResult`, which clears the stored state before firing the callback, and `show` must run
 * first because `authDelegate` and `localizedContext` are lateinit.
 */
package com.callalin.platform.ui.auth.selector.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.delegate.NUILoginViewDelegate
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUICustomTabs
import kr.co.callalin.mdev.android.activity.NPActivityResultManager
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult

class NUIConsoleWebLoginSelector {

    companion object {
        /**
         * Used both to register the handler with `NPActivityResultManager` and to start the login
         * activity, so the two calls must use the same value.
         */
        const val REQUEST_CODE = 60555
    }

    /**
     * Set in `show` and cleared by `dispatchResult`; the delegate sign-in calls made after the web
     * flow returns need it.
     */
    private var activity: Activity? = null
    /**
     * Lateinit and assigned only in `show`; reading it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var authDelegate: NUILoginViewDelegate
    private lateinit var localizedContext: Context
    private var moveDefaultLoginSelector: (() -> Unit)? = null
    /**
     * Copied and nulled in `dispatchResult` before being invoked, so each stored callback fires at
     * most once.
     */
    private var loginCallback: ((ToyLoginResult) -> Unit)? = null

    private fun createProviderAuthInfo(
        ticket: String,
        loginTypeStr: String
    ): NXPProviderAuthenticationInfo? {
        // Maps the `signed_in_by` value to a provider type, for example "steam" to
        // `LoginTypeSteam`; an empty or unknown value logs an error and makes the method return
        // null, which `onActivityResult` reports as `UserCancel`.
        val providerType = when (loginTypeStr) {
            "psn" -> NXToyLoginType.LoginTypePSN
            "xbox" -> NXToyLoginType.LoginTypeXbox
            "steam" -> NXToyLoginType.LoginTypeSteam
            "nintendo" -> NXToyLoginType.LoginTypeNintendo
            else -> null.also {
                ToyLog.e(
                    Authentication.AUTHENTICATION,
                    "[Console Web Login] Unknown providerType: $loginTypeStr"
                )
            }
        } ?: return null

        // Builds base info from the provider's value, an empty string and an empty char array,
        // then copies it through `UpdateBuilder` to attach the web ticket.
        return NXPProviderAuthenticationInfo(providerType.value, "", CharArray(0)).let {
            NXPProviderAuthenticationInfo.UpdateBuilder(it).setTicket(ticket).build()
        }
    }

    private fun createWebAuthUrl(context: Context): String {
        val applicationConfigManager = NXPApplicationConfigManager.getInstance()

        // The result has the form `<InSign server
        // URL>/auth-selector?gid=…&type=ingame-mobile&applicationid=<package>&country=…&locale=…`,
        // with query values encoded by `Uri.Builder`.
        val uriBuilder =
            Uri.parse(applicationConfigManager.getServerURL(NXPApplicationConfigInterface.ServerType.InSign)).buildUpon()
                .apply {
                    appendPath("auth-selector")
                    appendQueryParameter("gid", applicationConfigManager.getServiceId())
                    appendQueryParameter("type", "ingame-mobile")
                    appendQueryParameter("applicationid", context.applicationContext.packageName)
                    appendQueryParameter("country", NXPDevice.getCountry().countryCode)
                    appendQueryParameter("locale", NXPDevice.getLocale().localeCode)
                }

        return uriBuilder.build().toString()
    }

    private fun dispatchResult(result: ToyLoginResult) {
        // State is cleared before the callback runs, so a callback that calls `show` again keeps
        // its new state instead of having it wiped afterwards.
        moveDefaultLoginSelector = null
        activity = null
        val callback = loginCallback
        loginCallback = null
        callback?.invoke(result)
    }

    private fun handleSignInError(
        activity: Activity,
        toyResult: ToyLoginResult
    ) {
        val errorCode =
            AuthErrorCode.convertIntErrorCodeToEnumErrorCode(toyResult.errorCode)
        // Only `WithdrawalProcessingByTheUser` gets a further attempt through
        // `signInWithPendingAuthenticationInfo`, whose result re-enters `onLogin`; every other
        // code is dispatched unchanged.
        val isPendingState = errorCode == AuthErrorCode.WithdrawalProcessingByTheUser
        if (isPendingState) {
            authDelegate.signInWithPendingAuthenticationInfo(activity) { onLogin(it) }
    } else {
                dispatchResult(toyResult)
    }
    }

    private fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // The login activity returns its final redirect in the "ResultUri" extra; a
                // missing or empty value becomes `InternalLogicError`.
                val uriString = data?.extras?.getString("ResultUri")
                if (uriString.isNullOrEmpty()) {
                    val errorResult = ToyLoginResult(
                        AuthErrorCode.InternalLogicError.value,
                        "uri is null or empty"
                    )
                    dispatchResult(errorResult)
                    return
                }
                ToyLog.dd("NUIConsoleWebLoginSelector.onActivityResult, uriString:$uriString")
                val uri = Uri.parse(uriString)
                // The outcome is carried by the URI host rather than its path; any host other than
                // the two named ones is dispatched as `InternalLogicError`, with the host in the
                // message.
                when (uri.host) {
                    "signinresult" -> {
                        // A missing ticket becomes an empty string, while a missing `signed_in_by`
                        // fails the provider mapping.
                        val ticket = uri.getQueryParameter("web_ticket") ?: ""
                        val loginTypeStr = uri.getQueryParameter("signed_in_by") ?: ""
                        val authInfo = createProviderAuthInfo(ticket, loginTypeStr)
                        if (authInfo != null) {
                            val activity = this.activity ?: return
                            authDelegate.signInWithAuthInfo(activity, authInfo) { result ->
                                val loginResult = result as ToyLoginResult
                                when (loginResult.errorCode) {
                                    AuthErrorCode.Success.value -> dispatchResult(result)
                                    else -> handleSignInError(activity, result)
                                }
                            }
                        } else {
                            val result = ToyLoginResult(
                                AuthErrorCode.UserCancel.value,
                                localizedContext.getString(R.string.npres_logincancel)
                            )
                            dispatchResult(result)
                        }
                    }

                    "nexonlogin" -> {
                        // This host hands control to the caller's default selector without
                        // dispatching a result, so the stored callback and activity stay set.
                        moveDefaultLoginSelector?.invoke()
                    }

                    else -> dispatchResult(
                        ToyLoginResult(
                            AuthErrorCode.InternalLogicError.value,
                            "login result uri path unknown type. host:${uri.host}"
                        )
                    )
                }
            }

            // Backing out of the login activity is reported as `UserCancel` with the localized
            // cancel text.
            Activity.RESULT_CANCELED -> {
                val result = ToyLoginResult(
                    AuthErrorCode.UserCancel.value,
                    localizedContext.getString(R.string.npres_logincancel)
                )
                dispatchResult(result)
            }
        }
    }

    /**
     * A result that isn't a `ToyLoginResult` is dropped; a non-success result goes to
     * `handleSignInError` only while an activity is still held, so a repeated pending state can
     * start another pending sign-in.
     */
    private fun onLogin(result: NXToyResult) {
        val toyResult = result as? ToyLoginResult
        if (toyResult != null) {
            if (toyResult.errorCode == AuthErrorCode.Success.value) {
                dispatchResult(toyResult)
            } else {
                activity?.let {
                    handleSignInError(it, toyResult)
                }
            }
        }
    }

    fun show(
        activity: Activity,
        authDelegate: NUILoginViewDelegate,
        moveDefaultLoginSelector: () -> Unit,
        signInCallback: (ToyLoginResult) -> Unit
    ) {
        this.activity = activity
        loginCallback = signInCallback
        this.moveDefaultLoginSelector = moveDefaultLoginSelector
        this.authDelegate = authDelegate

        val context = activity.applicationContext
        this.localizedContext = NUILocaleManager.localizedContext(context)

        val authUrl = createWebAuthUrl(activity)
        ToyLog.dd("console web login url:$authUrl")

        // Null means no Custom Tabs browser can open the URL; this is reported as
        // `CustomTabsSupportNotFound` before any handler is registered.
        val targetPackage =
            NUICustomTabs.getCustomTabBrowserPackage(activity, authUrl)
        if (targetPackage == null) {
            val errorResult = ToyLoginResult(
                AuthErrorCode.CustomTabsSupportNotFound.value,
                localizedContext.getString(R.string.npres_url_call_settings_browser_not_found)
            )
            dispatchResult(errorResult)
            return
        }

        // Registered before the activity starts, so the result for `REQUEST_CODE` is routed into
        // `onActivityResult`.
        NPActivityResultManager.getInstance()
            .registerActivityResultCallback(REQUEST_CODE) { requestCode, resultCode, data ->
                onActivityResult(requestCode, resultCode, data)
            }

        // The browser package and target URL reach the login activity through the
        // "CustomTabsPackageName" and "TargetURL" extras.
        val intent = Intent(activity, NUIConsoleLoginActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("CustomTabsPackageName", targetPackage)
            putExtra("TargetURL", authUrl)
        }
        activity.startActivityForResult(intent, REQUEST_CODE)
    }
}
