/*
 * Shows an email verification web page in a dialog and turns its redirect into one success or
 * failure callback. showWebDialog clears all web cookies, then on the UI thread sets the localized
 * context and calls show with the URI from buildURI. show registers a handler for the response
 * scheme and a close handler on the dialog. Both paths end in dispatchSuccess or dispatchFailure,
 * which invoke the listener, clear both listeners and dismiss the dialog.
 */
package com.callalin.platform.ui.auth.msu

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.utils.NXPStringUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener

/**
 * Both listeners are nullable vars so they can be dropped once a result has been delivered.
 */
internal class NUIMsuEmailAuth(
    private var successListener: ((String) -> Unit)?,
    private var failureListener: ((Int, String) -> Unit)?
) {

    companion object {
        private const val RESPONSE_SCHEME = "gamescale://msu/email-verification"
    }

    /**
     * Set only in showWebDialog just before show runs; the scheme and close handlers read it, so
     * calling show without it set would throw on the uninitialized property.
     */
    private lateinit var localizedContext: Context
    private var dialog: NUIWebDialog? = null

    /**
     * Adds the email-verification path segment to the wallet domain, then the token and the
     * response scheme as query parameters, which Uri.Builder encodes.
     */
    private fun buildURI(walletDomain: String, token: String): Uri {
        return Uri.parse(walletDomain)
            .buildUpon()
            .appendPath("email-verification")
            .appendQueryParameter("webToken", token)
            .appendQueryParameter("redirectUrl", RESPONSE_SCHEME)
            .build()
    }

    private fun removeListener() {
        this.successListener = null
        this.failureListener = null
    }

    private fun dispatchSuccess(userId: String) {
        this.successListener?.invoke(userId)
        // Clearing right after invoking means any later dispatch, such as a close callback fired
        // while dismissing, finds no listener and calls none.
        removeListener()
        this.dialog?.dismiss()
    }

    private fun dispatchFailure(errorCode: Int, errorMessage: String) {
        this.failureListener?.invoke(errorCode, errorMessage)
        removeListener()
        this.dialog?.dismiss()
    }

    private fun show(activity: Activity, uri: Uri) {
        val webInfo = NUIWebInfo(uri.toString())
        webInfo.addSchemeAction(
            RESPONSE_SCHEME,
            object : NUIWebSchemeActionListener {
                override fun actionPerformed(scheme: String, schemeData: String) {
                    ToyLog.dd("MsuEmailAuth Page scheme: $scheme, data: $schemeData")

                    val queries = NXPStringUtil.parseQueryString(schemeData)
                    val userId = queries["userId"]
                    val errorCode = queries["errorCode"].orEmpty()

                    // A non-blank userId wins even when an errorCode is also present; a missing
                    // errorCode becomes empty and falls through to the generic failure branch.
                    if (!userId.isNullOrBlank()) {
                        this@NUIMsuEmailAuth.dispatchSuccess(userId)
                        return
                    }

                    // Only this code is reported as a user cancel; every other code, including an
                    // empty one, counts as a verification page failure.
                    if (errorCode == "core-aut-0007") {
                        this@NUIMsuEmailAuth.dispatchFailure(
                            AuthErrorCode.UserCancel.value,
                            this@NUIMsuEmailAuth.localizedContext.getString(R.string.npres_logincancel)
                        )
                    } else {
                        this@NUIMsuEmailAuth.dispatchFailure(
                            AuthErrorCode.MSUAuthenticationFailedByEmailVerificationPage.value,
                            this@NUIMsuEmailAuth.localizedContext.getString(R.string.npres_loginfailed)
                        )
                    }
                }
            }
        )
        webInfo.hasTitleBar = false
        this.dialog = NUIWebDialog.newInstance(activity, webInfo, true)
        // Closing the dialog by hand reports a cancel, unless a dispatch has already cleared the
        // listeners.
        this.dialog?.setCloseListener { _, _ ->
            this.dispatchFailure(
                AuthErrorCode.UserCancel.value,
                this.localizedContext.getString(R.string.npres_logincancel)
            )
        }
        this.dialog?.showDialog(activity, "NUIMsuEmailAuth")
    }

    fun showWebDialog(activity: Activity, walletDomain: String, nxpToken: String) {
        val cookieManager = CookieManager.getInstance()
        // The page loads only after cookie removal completes, so it starts without earlier web
        // cookies; the context and dialog work is posted to the UI thread from the callback.
        cookieManager.removeAllCookies { success ->
            ToyLog.dd("Cookie remove result: $success")
            activity.runOnUiThread {
                this.localizedContext = NUILocaleManager.localizedContext(activity.applicationContext)
                show(activity, buildURI(walletDomain, nxpToken))
            }
        }
    }
}
