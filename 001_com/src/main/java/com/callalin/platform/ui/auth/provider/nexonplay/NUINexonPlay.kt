/*
 * Signs in through an external companion app reached by deep link, and reports the result to both
 * the older listener interface and the provider sign-in interface. login first checks with the
 * package manager that the base scheme and then the login scheme each resolve to an activity, and
 * shows a store-redirect dialog when either does not. doNexonPlayLogin then opens the login URI
 * and suspends until a local broadcast brings the result, or the process returns to the foreground
 * with no result. signIn wraps login and turns its result bundle into proxy authentication info.
 * The receiver, lifecycle observer and pending cancel job sit in instance fields that each attempt
 * sets afresh.
 */
package com.callalin.platform.ui.auth.provider.nexonplay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyLoginType
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.auth.NXPProviderAuthenticationListener
import com.callalin.platform.auth.NXPSignIn
import com.callalin.platform.auth.model.NXPAuthError
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo
import com.callalin.platform.auth.model.NXPProxyProviderAuthenticationInfo
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.callalin.android.sns.NPAuthFriendsListener
import kr.co.callalin.android.sns.NPAuthListener
import kr.co.callalin.android.sns.NPAuthPlugin

/**
 * Most listener methods answer at once without doing any work; only login, and signIn through it,
 * leave the process.
 */
public class NUINexonPlay(applicationContext: Context) : NPAuthPlugin(applicationContext), NXPSignIn {
    companion object {
        private const val SERVICE_NAME = "nexonplay"

        private const val KEY_PLATFORM_USER_ID = "platformUserID"
        private const val KEY_GID = "gid"
        private const val KEY_LANDING_URL = "landingUrl"
        private const val KEY_CALLBACK_SCHEME = "callbackScheme"
        private const val KEY_APP_NAME = "appName"
        private const val KEY_APP_ICON_URL = "appIconUrl"
        private const val KEY_LOGIN_TYPE = "loginType"

        /**
         * If no activity resolves this scheme, the companion app is treated as not installed.
         */
        private const val NEXON_PLAY_BASE_URI = "nexonplay://game"
        /**
         * If the base scheme resolves but this one does not, the installed app is treated as too
         * old to support login.
         */
        private const val NEXON_PLAY_LOGIN_URI = "nxappauth://game"
        private const val NEXON_PLAY_LOGIN_HOST = "nexonplaylogin"
        /**
         * Opened from the dialog's confirm button, restricted to the store app's package.
         */
        private const val NEXON_PLAY_MARKET_URL = "https://play.google.com/store/apps/details?id=com.callalin.nxplay"
    }
    /**
     * Timer started on each foreground return that resolves the attempt as a cancel unless a
     * broadcast result arrives first.
     */
    private var pendingCancelJob: Job? = null

    private var broadcastReceiver: BroadcastReceiver? = null
    private var lifecycleObserver: NXPProcessLifecycleObserver? = null

    override fun getServiceName(): String {
        return SERVICE_NAME
    }

    override fun getProviderCode(): Int {
        return NXToyLoginType.LoginTypeNexonPlay.value
    }

    override fun getAccessToken(applicationContext: Context, listener: NPAuthListener?) {
        // Reports success with an empty token; a real token only comes back through login's result
        // bundle.
        listener?.onResult(AuthErrorCode.Success.value, "", Bundle().apply { putString("KEY_ACCESSTOKEN", "") })
    }

    override fun getFriends(applicationContext: Context, nextPage: Boolean, listener: NPAuthFriendsListener?) {
        listener?.onResult(90200, "not supported", false, null)
    }

    override fun getUserInfo(applicationContext: Context, listener: NPAuthListener?) {
        listener?.onResult(AuthErrorCode.Success.value, "not supported", Bundle.EMPTY)
    }

    override fun isConnect(applicationContext: Context, listener: NPAuthListener?) {
        listener?.onResult(AuthErrorCode.Success.value, "", null)
    }

    override fun login(activity: Activity, listener: NPAuthListener?) {
        // MainScope runs on the main thread, so the dialog and startActivity below are called from
        // it.
        MainScope().launch {
            if (
                activity.packageManager.queryIntentActivities(
                    Intent(Intent.ACTION_VIEW, Uri.parse(NEXON_PLAY_BASE_URI)),
                    PackageManager.MATCH_DEFAULT_ONLY
                ).isEmpty()
            ) {
                // The attempt ends here without a result; the listener is called later, from one
                // of the dialog's buttons or its cancel handler.
                showMoveToMarketPopup(activity, R.string.npres_login_nexonplay_not_installed, listener)
                return@launch
            }

            if (
                activity.packageManager.queryIntentActivities(
                    Intent(Intent.ACTION_VIEW, Uri.parse(NEXON_PLAY_LOGIN_URI)),
                    PackageManager.MATCH_DEFAULT_ONLY
                ).isEmpty()
            ) {
                showMoveToMarketPopup(activity, R.string.npres_login_nexonplay_incompatible_version, listener)
                return@launch
            }

            // first is the error code and second is the bundle from the broadcast, or an empty
            // bundle on cancel.
            doNexonPlayLogin(activity).run {
                if (first == AuthErrorCode.Success.value) {
                    listener?.onResult(
                        first, "", Bundle().apply {
                            second.getString("requestId")?.let { putString("KEY_ID", it) }
                            second.getString("token")?.let { putString("KEY_ACCESSTOKEN", it) }
                            // toInt needs the broadcast value to be a decimal integer string;
                            // signIn reads it back with getInt, not getString.
                            second.getString(KEY_LOGIN_TYPE)?.let { putInt(KEY_LOGIN_TYPE, it.toInt()) }
                            second.getString("email")?.let { putString("KEY_EMAIL", it) }
                        }
                    )
                } else {
                    // Any code other than success, in practice UserCancel, is reported with the
                    // localized cancel message and an empty bundle.
                    listener?.onResult(
                        first,
                        NUILocaleManager.localizedContext(applicationContext)
                            .getString(R.string.npres_logincancel),
                        Bundle.EMPTY
                    )
                }
            }
        }
    }

    override fun isConnected(): Boolean {
        return true
    }

    override fun logout(applicationContext: Context, listener: NPAuthListener?) {
        listener?.onResult(AuthErrorCode.Success.value, "not supported", Bundle.EMPTY)
    }

    /**
     * Adapts the callback from login to the provider listener, mapping the bundle keys that login
     * writes.
     */
    override fun signIn(activity: Activity, listener: NXPProviderAuthenticationListener) {
        login(
            activity,
            NPAuthListener { errorCode: Int, errorMessage: String, extraData: Bundle? ->
                if (AuthErrorCode.Success.value != errorCode) {
                    listener.onFailure(NXPAuthError(errorCode, errorMessage, ""))
                } else {
                    val authCode = extraData?.getString("KEY_ID") ?: ""
                    val nexonAccessTokenJson = extraData?.getString("KEY_ACCESSTOKEN") ?: ""
                    // Bundle.getInt returns 0 for a missing key, so this fallback applies only
                    // when extraData itself is null.
                    val loginType = extraData?.getInt(KEY_LOGIN_TYPE) ?: NXToyLoginType.LoginTypeNotLogined.value
                    val email = extraData?.getString("KEY_EMAIL") ?: ""

                    // The token string travels as a char array inside the provider info.
                    val providerAuthInfo = NXPProviderAuthenticationInfo(
                        NXToyLoginType.LoginTypeNexonPlay.value, authCode, nexonAccessTokenJson.toCharArray(), email
                    )

                    // The proxy info pairs the fixed provider code with the member type the
                    // companion app reported, and converts that type to its enum form.
                    listener.onSuccess(
                        NXPProxyProviderAuthenticationInfo(
                            realAuthInfo = providerAuthInfo,
                            realLoginType = NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType)
                        ).also {
                            val param = mapOf(
                                "targettoyserviceid" to NXPApplicationConfigManager.getInstance().serviceId,
                                "memtype" to loginType.toString(),
                            )
                            // Logged only on success, after the proxy info is built and before
                            // onSuccess receives it.
                            NXPNXLog.sendNXLog("TOY_NXPlay_Login_NXPlay_AuthToken_Deliver", NXPJsonUtil.toJsonString(param))
                        }
                    )
                }
            }
        )
    }

    private suspend fun doNexonPlayLogin(activity: Activity): Pair<Int, Bundle> {
        // Three paths can resume this continuation: the broadcast receiver, the timer started on
        // foreground return, and a failed startActivity; each goes through safeResume.
        val result = suspendCancellableCoroutine<Pair<Int, Bundle>> { continuation ->
            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    ToyLog.dd("onReceive Result by broadcast receiver when doNexonPlayLogin.")
                    val loginResult = intent.getLoginResult()
                    if (loginResult != null) {
                        continuation.safeResume(AuthErrorCode.Success.value to loginResult)
                    } else {
                        continuation.safeResume(AuthErrorCode.UserCancel.value to Bundle())
                    }
                }
            }.also {
                // Registered on the in-process local broadcast manager under the class's fully
                // qualified name, so only senders inside this process reach it.
                LocalBroadcastManager.getInstance(activity).registerReceiver(
                    it,
                    IntentFilter("com.callalin.platform.ui.auth.provider.nexonplay.NUINexonPlay")
                )
            }

            //Handling when Nexon play login ui was closed by user without any actions.
            lifecycleObserver = object : NXPProcessLifecycleObserver() {

                // Leaving for the companion app pauses the process; cancelling here also stops a
                // timer from an earlier resume so it cannot report a cancel while login is still
                // open.
                override fun onPause() {
                    ToyLog.dd("onPause when doNexonPlayLogin.")
                    pendingCancelJob?.cancel()
                    pendingCancelJob = null
                }

                override fun onResume() {
                    ToyLog.dd("onResume when doNexonPlayLogin.")
                    // Delay to wait the intent is delivered to the broadcast receiver when the Nexon Play login ui was completed.
                    pendingCancelJob = MainScope().launch {
                        delay(500L)
                        continuation.safeResume(AuthErrorCode.UserCancel.value to Bundle())
                    }
                }
            }.also {
                NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(it)
            }

            val nexonPlayLoginUri = createNexonPlayLoginUri()
            ToyLog.dd("NexonPlay Login Uri = $nexonPlayLoginUri")
            val intent = Intent(Intent.ACTION_VIEW, nexonPlayLoginUri)
            // If no activity can take the intent, the attempt resolves at once as a user cancel
            // instead of waiting for a foreground return.
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                ToyLog.dd("NUINexonPlayLoginActivity startActivity() Fail, hashcode: ${hashCode()}, error: ${e.message}")
                continuation.safeResume(AuthErrorCode.UserCancel.value to Bundle())
            }
        }
        // Runs only after the continuation has resumed; it removes both the receiver and the
        // lifecycle observer of this attempt.
        unregisterReceiver(activity)
        return result
    }

    /**
     * Uses the activity's context to reach the same local broadcast manager instance that
     * registered the receiver.
     */
    private fun unregisterReceiver(activity: Activity) {
        broadcastReceiver?.also {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(it)
        }
        lifecycleObserver?.also {
            NXPProcessLifecycleCallbackManager.getInstance().removeProcessLifecycleObserver(it)
        }
    }

    private fun findCurrentPlatformUserId(): String? {
        // A missing session or a serial number of zero or less gives null, which the login URI
        // sends as an empty platformUserID.
        return NXToySessionManager.getInstance().validSession
            ?.nexonSn?.let { if (it > 0L) it else null }?.toString()
    }

    private fun createNexonPlayLoginUri(): Uri {
        return Uri.parse(NEXON_PLAY_LOGIN_URI).run {
            buildUpon().apply {
                // appendQueryParameter encodes each value, so app names with spaces or symbols are
                // passed intact.
                appendQueryParameter(KEY_LANDING_URL, "appauth")
                appendQueryParameter(KEY_PLATFORM_USER_ID, findCurrentPlatformUserId() ?: "")
                appendQueryParameter(
                    KEY_CALLBACK_SCHEME,
                    "${NXToyCommonPreferenceController.getInstance().appId}.${NEXON_PLAY_LOGIN_HOST}"
                )
                appendQueryParameter(KEY_GID, NXPApplicationConfigManager.getInstance().serviceId)
                appendQueryParameter(KEY_APP_NAME, NXApplicationUtil.getApplicationName(applicationContext))
                appendQueryParameter(KEY_APP_ICON_URL, NXPService.getAppAppAuthLoginIconUrl())
            }
        }.build()
    }

    /**
     * Returns null when the intent is null, has no "bundle" extra, or that bundle's "error" flag
     * is true; doNexonPlayLogin maps null to UserCancel.
     */
    private fun Intent?.getLoginResult(): Bundle? {
        return this?.getBundleExtra("bundle")?.run {
            if (getBoolean("error")) {
                null
            } else {
                this
            }
        }
    }

    private fun showMoveToMarketPopup(
        activity: Activity,
        @StringRes stringResId: Int,
        listener: NPAuthListener?
    ) {
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)
        val message = localizedContext.getString(stringResId)
        // Each button and the cancel handler reports one final result to the listener, ending the
        // login attempt.
        NUIAlertDialog(activity).also {
            it.setMessage(message)
            it.setPositiveButton(localizedContext.getString(R.string.confirm)) { view ->
                Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(NEXON_PLAY_MARKET_URL)
                    // Limits the intent to the store app; if it is missing, startActivity throws
                    // and the catch below only logs.
                    setPackage("com.android.vending")
                }.run {
                    try {
                        activity.startActivity(this)
                    } catch (e: Exception) {
                        ToyLog.d(Authentication.AUTHENTICATION, "Failed to start NexonPlay market page. error:$e")
                    }
                }
                // Sent whether or not the store page opened, with a message asking the user to
                // sign in again.
                listener?.onResult(
                    AuthErrorCode.CanceledDueToNexonPlayAppInstall.value,
                    localizedContext.getString(R.string.npres_retry_signin_message),
                    Bundle.EMPTY
                )
            }
            // Declining the install and dismissing the dialog with back both report
            // CanceledNexonPlayAppInstall with the cancel message.
            it.setNegativeButton(localizedContext.getString(R.string.npres_cancel)) { view ->
                listener?.onResult(
                    AuthErrorCode.CanceledNexonPlayAppInstall.value,
                    localizedContext.getString(R.string.npres_logincancel),
                    Bundle.EMPTY
                )
            }
            it.setOnCancelListener { dialog ->
                listener?.onResult(
                    AuthErrorCode.CanceledNexonPlayAppInstall.value,
                    localizedContext.getString(R.string.npres_logincancel),
                    Bundle.EMPTY
                )
            }
        }.show()
    }
}
