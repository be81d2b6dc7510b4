/*
 * Runs LINE login from an Activity as one suspending call that returns a status code (CANCEL,
 * SUCCESS or FAIL) paired with a Bundle. doLineLogin asks the view-type finder whether to use an
 * in-app web dialog or a Custom Tab activity. Each path wraps a callback API in
 * suspendCancellableCoroutine and resumes it once a result arrives. The Custom Tab path relies on
 * the activity result manager keyed by providerCode. The web path relies on scheme actions and a
 * close listener on the dialog. On the web path, SUCCESS can still carry a Bundle whose error flag
 * is set.
 */
package com.callalin.platform.ui.auth.provider.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.callalin.core_ktx.core.extensions.safeResume
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.auth.provider.NUIWebOAuthViewTypeFinder
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener
import kotlinx.coroutines.suspendCancellableCoroutine
import kr.co.callalin.mdev.android.activity.NPActivityResultManager

/**
 * providerCode is also used as the startActivityForResult request code and as the key for the
 * result callback.
 */
internal class NUILineWebOAuthHelper(private val providerCode: Int) {

    companion object {
        const val CANCEL = 0
        const val SUCCESS = 200
        const val FAIL = 400
    }

    private val viewTypeFinder: NUIWebOAuthViewTypeFinder = NUIWebOAuthViewTypeFinder()

    suspend fun doLineLogin(activity: Activity): Pair<Int, Bundle> {
        // The returned package name is used only by the Custom Tab path.
        val (viewType, packageName) = viewTypeFinder.getLaunchingViewTypeAndPackage(activity)

        return when (viewType) {
            NUIWebOAuthViewTypeFinder.ViewType.WEB -> doWebViewLogin(activity)
            NUIWebOAuthViewTypeFinder.ViewType.CUSTOM_TAB -> doCustomTabLogin(activity, packageName)
        }
    }

    private suspend fun doCustomTabLogin(activity: Activity, packageName: String): Pair<Int, Bundle> {
        return suspendCancellableCoroutine { cont ->
            val requestCode = providerCode
            // The callback is registered before the activity starts, under the same request code
            // that startActivityForResult uses below.
            NPActivityResultManager.getInstance().registerActivityResultCallback(
                requestCode,
                object : NPActivityResultManager.ActivityResultCallback {
                override fun onActivityResult(requestCode: Int, result: Int, data: Intent?) {
                    ToyLog.dd("line login request code: $requestCode, result code: $result")

                    // A result for a different request code resumes with FAIL and an empty Bundle.
                    if (requestCode != providerCode) {
                        cont.safeResume(FAIL to Bundle())
                        return
                    }

                    when (result) {
                        SUCCESS -> {
                            // On SUCCESS, the login data is read from the "bundle" extra of the
                            // result Intent.
                            data?.getBundleExtra("bundle")?.let {
                                cont.safeResume(result to it)
                            }
                        }

                        CANCEL, FAIL -> {
                            cont.safeResume(result to Bundle())
                        }
                    }
                }
            })

            // The browser package chosen by the finder is passed to the Custom Tab activity as an
            // extra.
            val customTabIntent = Intent(activity, NUILineWebOAuthCustomTabActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                putExtra("keyBrowserPackageName", packageName)
            }
            activity.startActivityForResult(customTabIntent, requestCode)
        }
    }

    private suspend fun doWebViewLogin(activity: Activity): Pair<Int, Bundle> {
        return suspendCancellableCoroutine { cont ->
            val lineOAuthDataHandler = NUILineWebOAuthDataHandler(activity)
            val webInfo = NUIWebInfo(lineOAuthDataHandler.createLoginUri().toString())
            // Both callback URIs embed the app package name and are registered below as scheme
            // actions that end the login.
            val successUri = "nexonlineauth://${activity.packageName}/complete"
            val cancelUri = "nexonlineauth://${activity.packageName}/fail"
            // This stays null until newInstance runs. It is assigned before showDialog, so the
            // listeners can dismiss the dialog once pages are loading.
            var webDialog: NUIWebDialog? = null

            webInfo.apply {
                hasTitleBar = false

                addSchemeAction(successUri, object : NUIWebSchemeActionListener {
                    override fun actionPerformed(scheme: String, schemeData: String) {
                        ToyLog.dd("line login success result: $scheme")
                        webDialog?.dismiss()
                        // The scheme data is parsed as a query string. The status is SUCCESS even
                        // if parsing sets the error flag, so callers must check the Bundle.
                        val bundle = lineOAuthDataHandler.createLoginResult(schemeData)
                        cont.safeResume(SUCCESS to bundle)
                    }
                })

                addSchemeAction(cancelUri, object : NUIWebSchemeActionListener {
                    override fun actionPerformed(scheme: String, schemeData: String) {
                        ToyLog.e(Authentication.AUTHENTICATION, "line login fail result: $schemeData")
                        webDialog?.dismiss()
                        // A failure carries no data; the reason only goes to the log.
                        cont.safeResume(FAIL to Bundle())
                    }
                })
            }

            webDialog = NUIWebDialog.newInstance(activity, webInfo, false)
            // Closing the dialog without a scheme action resumes with CANCEL and an empty Bundle.
            webDialog.setCloseListener { _, _ ->
                cont.safeResume(CANCEL to Bundle())
            }
            webDialog.showDialog(activity, "LineLogin")
        }
    }
}
