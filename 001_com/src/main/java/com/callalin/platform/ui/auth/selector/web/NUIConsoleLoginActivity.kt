/*
 * Opens a target URL in a given custom-tabs browser package and returns the URI the browser sends
 * back. The package and URL arrive as intent extras. The first onResume runs the single queued
 * task, which launches the tab. A redirect back to this activity arrives in onNewIntent and is
 * returned as RESULT_OK with the URI under KEY_RESULT_URI. Any later onResume without such an
 * intent within 500 ms ends with RESULT_CANCELED. Missing extras show a retry dialog that closes
 * the activity.
 */
package com.callalin.platform.ui.auth.selector.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.LinkedList
import java.util.Queue

/**
 * Console 로그인을 위해 처리하는 Activity
 */
class NUIConsoleLoginActivity : Activity() {
    /**
     * Callers supply the package and URL under the first two keys; the result intent carries the
     * returned URI under KEY_RESULT_URI.
     */
    companion object {
        internal const val KEY_PACKAGE_NAME = "CustomTabsPackageName"
        internal const val KEY_URL = "TargetURL"
        internal const val KEY_RESULT_URI = "ResultUri"
    }

    /**
     * Holds exactly one task, so only the first onResume opens the tab; every later resume finds
     * the queue empty and takes the delayed cancel path.
     */
    private val taskQueue: Queue<() -> Unit> = LinkedList<() -> Unit>().apply {
        add { launchCustomTabs() }
    }

    private var customTabsPackageName: String? = null
    private var targetUrlString: String? = null
    /**
     * Set by onNewIntent and read by the delayed check, so a redirect arriving within 500 ms
     * prevents the cancel.
     */
    private var isCalledOnNewIntent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.apply {
            customTabsPackageName = getStringExtra(KEY_PACKAGE_NAME)
            targetUrlString = getStringExtra(KEY_URL)

            removeExtra(KEY_PACKAGE_NAME)
            removeExtra(KEY_URL)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        setResult(RESULT_CANCELED, Intent())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        isCalledOnNewIntent = true

        ToyLog.dd("NUIConsoleLoginActivity.onNewIntent intent:${intent?.data}")
        // An intent without data still sets the flag above, which suppresses the delayed cancel
        // without producing a result.
        intent?.data?.let(::handleUri)
    }

    override fun onResume() {
        super.onResume()

        // Both extras are required; otherwise the dialog appears on each resume, and confirming or
        // cancelling it finishes the activity.
        if (customTabsPackageName.isNullOrEmpty() || targetUrlString.isNullOrEmpty()) {
            NUIAlertDialog(this).apply {
                setMessage(
                    NUILocaleManager.localizedContext(applicationContext)
                        .getString(R.string.npres_login_customTab_retry_message)
                )
                setPositiveButton(
                    NUILocaleManager.localizedContext(applicationContext).getString(R.string.confirm)
                ) {
                    finish()
                }
                setOnCancelListener {
                    finish()
                }
                show()
            }
            return
        }

        // invoke returns Unit, never null, so the run block executes only once the queue is empty.
        // For example, if the user closes the tab without logging in, onResume runs, no intent
        // arrives within 500 ms, and the activity finishes with RESULT_CANCELED.
        taskQueue.poll()?.invoke() ?: run {
            // No new intent arrived shortly after returning from the custom tab: treat as cancelled
            MainScope().launch {
                delay(500)

                if (isCalledOnNewIntent.not()) {
                    setResult(RESULT_CANCELED, Intent())
                    finish()
                }
            }
        }
    }

    private fun launchCustomTabs() {
        // create intent without session new Bundle if intent has no session
        Intent(Intent.ACTION_VIEW).apply {
            if (!hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                putExtras(
                    Bundle().apply {
                        putBinder(CustomTabsIntent.EXTRA_SESSION, null)
                    }
                )
            }
            putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true)
            putExtras(Bundle())
            putExtra(CustomTabsIntent.EXTRA_SHARE_STATE, CustomTabsIntent.SHARE_STATE_DEFAULT)

            // Limits the view intent to the given browser package; onResume has already checked
            // that both the package and the URL are non-empty.
            `package` = customTabsPackageName
            data = Uri.parse(targetUrlString ?: "")

            startActivity(this, null)
        }
    }

    /**
     * Returns the whole URI as a string under KEY_RESULT_URI and closes the activity.
     */
    private fun handleUri(uri: Uri) {
        ToyLog.dd("NUIConsoleLoginActivity, return uri:$uri")

        Intent().apply {
            putExtra(KEY_RESULT_URI, uri.toString())

            setResult(RESULT_OK, this)
            finish()
        }
    }
}
