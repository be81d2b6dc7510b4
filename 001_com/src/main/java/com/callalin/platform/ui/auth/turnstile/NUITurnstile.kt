/*
 * Runs one Turnstile security check at a time in a web dialog and reports either a token or an
 * error code with a localized message. showTurnstileDialog stores the two callbacks and builds the
 * check URL. showPage then registers a handler for the page's result scheme and opens the dialog
 * once session cookies are cleared. A 15-second timeout task waits in taskQueue until the page
 * reports that it has initialized. Every outcome (a page result, a dialog close or the timeout)
 * goes through the two dispatch methods, which clear both callbacks first, so only the first
 * outcome of a run is delivered.
 */
package com.callalin.platform.ui.auth.turnstile

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.core_ktx.core.utils.NXPStringUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener
import java.util.LinkedList
import java.util.Queue

class NUITurnstile {
    /**
     * Set at the start of every run; the failure paths read their messages from it, so none of
     * them may run before showTurnstileDialog.
     */
    private lateinit var localizedContext: Context
    private var successCallback: SuccessCallback? = null
    private var failureCallback: FailureCallback? = null
    /**
     * The dialog of the latest run; it is dismissed on every outcome but never reset to null.
     */
    private var dialog: NUITurnstileDialog? = null

    // Holds the timeout task; it is removed once the page reports that it has initialized.
    private val taskQueue: Queue<() -> Unit> = LinkedList<() -> Unit>()

    /**
     * Runs only from the delayed main-thread post, and only if the page has not yet reported
     * initialized.
     */
    private fun cancelTurnstile() {
        ToyLog.dd("Turnstile canceled by timeout.")

        val errorCode = AuthErrorCode.TurnstilePageTimeout.value
        val errorMessage = localizedContext.getString(R.string.npres_request_failed)

        dispatchFailureResult(errorCode, errorMessage)
    }

    private fun createTurnstileURL(): Uri {
        val gid = NXPApplicationConfigManager.getInstance().getServiceId()
        val country = NXToyCommonPreferenceController.getInstance().getCountry()
        val locale = NXPDevice.getLocale().localeCode
        val host = NXPApplicationConfigManager.getInstance().getServerURL(
            NXPApplicationConfigInterface.ServerType.InSign
        )

        val url = Uri.parse(host).buildUpon()
            .appendPath("security-check")
            .appendPath("turnstile")
            .appendQueryParameter("gid", gid)
            .appendQueryParameter("type", "ingame-mobile")
            .appendQueryParameter("country", country)
            .appendQueryParameter("locale", locale)
            .appendQueryParameter("use_loading", "false")
            .build()

        return url
    }

    /**
     * Both callbacks are cleared before the call, so a later timeout, close or page message in the
     * same run reaches nothing. The dialog is dismissed even when no callback is left.
     */
    private fun dispatchFailureResult(errorCode: Int, errorMessage: String) {
        dialog?.dismiss()

        failureCallback?.let {
            successCallback = null
            failureCallback = null

            it.onFailure(errorCode, errorMessage)
        }
    }

    private fun dispatchSuccessResult(cfToken: String) {
        dialog?.dismiss()

        successCallback?.let {
            successCallback = null
            failureCallback = null

            it.onSuccess(cfToken)
        }
    }

    /**
     * A run counts as active from the moment the callbacks are stored until either dispatch method
     * clears them.
     */
    private fun isTurnstileRunning(): Boolean {
        return successCallback != null || failureCallback != null
    }

    private fun showPage(activity: Activity, turnstileUri: Uri) {
        val webInfo = NUIWebInfo(turnstileUri.toString()).apply {
            addSchemeAction(RESPONSE_SCHEME, object : NUIWebSchemeActionListener {
                override fun actionPerformed(scheme: String, schemeData: String) {
                    ToyLog.dd("Turnstile Page scheme: $scheme, data: $schemeData")

                    // The scheme data is read as a query string, so every field arrives as text
                    // and is converted here.
                    val turnstileInfo = NXPStringUtil.parseQueryString(schemeData)

                    val isSuccess = turnstileInfo["success"]?.toBoolean()
                    // Any message whose success field does not parse as true takes this failure
                    // path.
                    if (isSuccess != true) {
                        val errorCode = turnstileInfo["error_code"]?.toInt()
                        val errorMessage = turnstileInfo["error_name"]
                        val turnstileErrorCode = turnstileInfo["turnstile_error_code"]

                        ToyLog.dd("Turnstile canceled. errorCode: $errorCode, errorMessage: $errorMessage")

                        val nxErrorCode: Int
                        val nxErrorMessage: String
                        // A cancel reported by the page maps to the same UserCancel code and
                        // message as closing the dialog.
                        if (errorCode == AuthErrorCode.InsignTurnstileUserCancel.value) {
                            nxErrorCode = AuthErrorCode.UserCancel.value
                            nxErrorMessage = localizedContext.getString(R.string.npres_logincancel)
                        } else {
                            ToyLog.e(
                                Authentication.AUTHENTICATION,
                                "Turnstile Verification Fail. errorCode: $errorCode, errorMessage: $errorMessage, turnstileErrorCode: $turnstileErrorCode"
                            )

                            nxErrorCode = AuthErrorCode.InsignTurnstileVerificationFail.value
                            nxErrorMessage = localizedContext.getString(R.string.npres_turnstile_verification_fail)
                        }

                        dispatchFailureResult(nxErrorCode, nxErrorMessage)
                    }

                    val isInitialized = turnstileInfo["initialized"]?.toBoolean()
                    // The initialized message only removes the pending timeout task. It returns
                    // before the token check, so it never produces a result on its own.
                    if (isInitialized == true) {
                        ToyLog.dd("Turnstile initialized.")

                        taskQueue.poll()

                        return
                    }

                    val cfToken = turnstileInfo["turnstile_token"]
                    // A missing or empty token is reported as Unknown with a fixed English message
                    // rather than a localized one.
                    if (cfToken.isNullOrEmpty()) {
                        ToyLog.e(Authentication.AUTHENTICATION, "Failed to get cfToken")

                        dispatchFailureResult(AuthErrorCode.Unknown.value, "Failed to get cfToken")

                        return
                    }

                    dispatchSuccessResult(cfToken)
                }
            })
        }

        dialog = NUITurnstileDialog.newInstance(activity, webInfo).also {
            // Closing the dialog fails the run as a user cancel; if a result was already
            // dispatched, the callbacks are null and nothing happens.
            it.setCloseListener { _, _ ->
                dispatchFailureResult(AuthErrorCode.UserCancel.value, localizedContext.getString(R.string.npres_logincancel))
            }
        }

        // The dialog is shown only in the completion callback, so the page opens after session
        // cookies have been removed.
        CookieManager.getInstance().removeSessionCookies { _ ->
            dialog?.showDialog(activity, "NUITurnstileDialog")
        }
    }

    fun showTurnstileDialog(
        activity: Activity,
        successCallback: SuccessCallback,
        failureCallback: FailureCallback
    ) {
        // A call made while a run is active is dropped, and its callbacks are never invoked.
        if(isTurnstileRunning()) {
            return
        }

        localizedContext = NUILocaleManager.localizedContext(activity.applicationContext)

        this.successCallback = successCallback
        this.failureCallback = failureCallback

        showPage(activity, createTurnstileURL())

        // After 15000 ms, fails with TurnstilePageTimeout unless the page has already reported
        // initialized. Each run queues its own task, so an earlier run's timer finds nothing.
        val timeoutTask = { cancelTurnstile() }
        taskQueue.clear()
        taskQueue.add(timeoutTask)
        // remove returns true only if this run's task is still queued. The task therefore fires at
        // most once, and never after the page has initialized or a newer run has cleared the
        // queue.
        Handler(Looper.getMainLooper()).postDelayed({
            if (taskQueue.remove(timeoutTask)) timeoutTask()
        }, 15000L)
    }


    interface SuccessCallback {
        fun onSuccess(cfToken: String)
    }

    interface FailureCallback{
        fun onFailure(errorCode: Int, errorMessage: String)
    }

    companion object {
        /**
         * The page's result messages arrive under this scheme and are routed to the handler that
         * showPage registers.
         */
        private const val RESPONSE_SCHEME = "insign://security-check/turnstile"
    }
}
