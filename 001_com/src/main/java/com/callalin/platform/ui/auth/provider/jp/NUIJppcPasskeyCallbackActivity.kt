/*
 * Opens a passkey URL in a Custom Tab from a translucent activity, then waits for the browser to
 * come back with a callback intent whose query carries a member serial number. onResume launches
 * the browser once and guards this with hasOpenedBrowserAlready, which survives recreation through
 * saved state. When the activity resumes again, a 500 ms delayed runnable cancels the flow unless
 * onNewIntent has already run. onNewIntent finishes with RESULT_SUCCESS and the raw member serial
 * under KEY_MEMBER_SN, or with RESULT_CANCELED. Every exit goes through finishWithResult, which
 * also drops any pending cancel.
 */
package com.callalin.platform.ui.auth.provider.jp

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.browser.customtabs.CustomTabsIntent
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Authentication
import com.callalin.platform.ui.R
import com.callalin.platform.ui.web.NUICustomTabs

internal class NUIJppcPasskeyCallbackActivity : Activity() {

    companion object {
        private const val TAG = "NUIJppcPasskeyCallbackActivity"
        private const val KEY_CUSTOM_TAB_OPENED = "keyCustomTabOpened"
        /**
         * This is a custom result code, not Activity.RESULT_OK (-1), so callers must compare
         * against 200.
         */
        const val RESULT_SUCCESS = 200
        const val KEY_PASSKEY_URL = "keyPasskeyUrl"
        const val KEY_MEMBER_SN = "keyMemberSN"
        private const val QUERY_KEY_MEMBER_SN = "membersn"
    }

    /**
     * Set before the browser is launched and saved in onSaveInstanceState, so a recreated activity
     * does not open a second tab.
     */
    private var hasOpenedBrowserAlready = false
    /**
     * Never reset once set, so any callback, even one without data, stops the delayed cancel from
     * acting.
     */
    private var isCalledOnNewIntent = false
    /**
     * Bound to the main looper, so cancelIfNoNewIntent runs on the UI thread alongside the
     * lifecycle callbacks.
     */
    private val cancelHandler = Handler(Looper.getMainLooper())

    // Cancels when the activity resumed after the browser without a callback intent
    private val cancelIfNoNewIntent = Runnable {
        if (!isCalledOnNewIntent) {
            ToyLog.dd("$TAG onResume(), canceled (onNewIntent not called)")
            finishWithResult(Activity.RESULT_CANCELED, null)
        }
    }

    private fun finishWithResult(resultCode: Int, data: Intent?) {
        // Removing the pending cancel first stops it from later calling setResult and finish a
        // second time and overwriting this result.
        cancelHandler.removeCallbacks(cancelIfNoNewIntent)
        setResult(resultCode, data)
        finish()
    }

    /**
     * Returns the value still percent-encoded and takes the first match; for example
     * "a=1&membersn=AB%2B1" gives "AB%2B1". Because the prefix includes "=", "membersnx=5" does
     * not match, and "membersn=" gives "".
     */
    private fun getRawQueryParameterValue(name: String, encodedQuery: String?): String {
        if (encodedQuery.isNullOrEmpty()) return ""

        val prefix = "$name="
        return encodedQuery
            .split("&")
            .firstOrNull { it.startsWith(prefix) }
            ?.substring(prefix.length)
            ?: ""
    }

    private fun launchCustomTab(url: String): Boolean {
        // A null or blank package means no browser can serve Custom Tabs, and onResume then
        // finishes with CUSTOM_TABS_SUPPORT_NOT_FOUND.
        val packageName = NUICustomTabs.getCustomTabBrowserPackage(this, url)
        if (packageName.isNullOrBlank()) {
            ToyLog.dd("$TAG launchCustomTab(), custom tab browser not found")
            return false
        }

        // Builds by hand the extras a CustomTabsIntent would carry; the EXTRA_SESSION key, even
        // with a null binder, is what marks the intent as a Custom Tab request.
        val intent = Intent(Intent.ACTION_VIEW).apply {
            if (!hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                putExtras(Bundle().apply {
                    putBinder(CustomTabsIntent.EXTRA_SESSION, null)
                })
            }
            putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true)
            putExtras(Bundle())
            putExtra(CustomTabsIntent.EXTRA_SHARE_STATE, CustomTabsIntent.SHARE_STATE_DEFAULT)
            setPackage(packageName)
        }

        return try {
            ToyLog.dd("$TAG launchCustomTab(), url: $url, package: $packageName")
            intent.data = Uri.parse(url)
            startActivity(intent, null)
            true
        } catch (e: Exception) {
            ToyLog.e(Authentication.AUTHENTICATION, "$TAG launchCustomTab(), failed: $e")
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.ToyTheme_AppCompat_Translucent_NoActionBar_Fullscreen)
        // Restored here as well as in onRestoreInstanceState, because onResume reads the flag and
        // onRestoreInstanceState runs after onCreate.
        hasOpenedBrowserAlready = savedInstanceState?.getBoolean(KEY_CUSTOM_TAB_OPENED) ?: false
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelHandler.removeCallbacks(cancelIfNoNewIntent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        isCalledOnNewIntent = true

        val uri = intent?.data
        if (uri == null) {
            ToyLog.e(Authentication.AUTHENTICATION, "$TAG onNewIntent(), intent data is null")
            finishWithResult(Activity.RESULT_CANCELED, null)
            return
        }

        ToyLog.dd("$TAG onNewIntent(), host: ${uri.host}, scheme: ${uri.scheme}")

        val memberSN = getRawQueryParameterValue(QUERY_KEY_MEMBER_SN, uri.encodedQuery)
        // An empty value covers both a missing parameter and "membersn=" with nothing after it;
        // both cancel.
        if (memberSN.isNotEmpty()) {
            finishWithResult(RESULT_SUCCESS, Intent().putExtra(KEY_MEMBER_SN, memberSN))
        } else {
            ToyLog.e(Authentication.AUTHENTICATION, "$TAG onNewIntent(), $QUERY_KEY_MEMBER_SN is empty, uri: $uri")
            finishWithResult(Activity.RESULT_CANCELED, null)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        ToyLog.dd("$TAG onRestoreInstanceState(), hasOpenedBrowser: $hasOpenedBrowserAlready")
        hasOpenedBrowserAlready = savedInstanceState.getBoolean(KEY_CUSTOM_TAB_OPENED)
    }

    override fun onResume() {
        super.onResume()

        // Only the first resume launches the browser; every later resume means the user came back
        // from it.
        if (!hasOpenedBrowserAlready) {
            hasOpenedBrowserAlready = true

            val url = intent.getStringExtra(KEY_PASSKEY_URL)
            if (url.isNullOrEmpty()) {
                ToyLog.e(Authentication.AUTHENTICATION, "$TAG onResume(), url is null or empty")
                finishWithResult(Activity.RESULT_CANCELED, null)
                return
            }

            if (!launchCustomTab(url)) {
                // Uses the error code itself as the result code, so callers can tell a missing
                // browser apart from a cancel.
                finishWithResult(NXToyErrorCode.CUSTOM_TABS_SUPPORT_NOT_FOUND.code, null)
            }
        } else {
            ToyLog.dd("$TAG onResume(), browser already opened, waiting for onNewIntent")
            // Each later resume posts a fresh 500 ms check, which gives a callback intent time to
            // arrive before the flow is treated as cancelled.
            cancelHandler.postDelayed(cancelIfNoNewIntent, 500L)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ToyLog.dd("$TAG onSaveInstanceState(), hasOpenedBrowser: $hasOpenedBrowserAlready")
        outState.putBoolean(KEY_CUSTOM_TAB_OPENED, hasOpenedBrowserAlready)
    }
}
