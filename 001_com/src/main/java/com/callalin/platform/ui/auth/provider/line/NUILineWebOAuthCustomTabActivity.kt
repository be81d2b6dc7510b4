/*
 * Runs the LINE web login in a Custom Tab and returns its outcome as an activity result. On its
 * first resume it opens the login URI from NUILineWebOAuthDataHandler, pinned to the browser
 * package passed in KEY_PACKAGE_NAME when that is not blank. onNewIntent receives the redirect,
 * turns the URI into a bundle and finishes with 200 and the bundle under "bundle" when both
 * KEY_ACCESSTOKEN and KEY_ID are present, and with 400 otherwise. A later resume with no callback
 * within 500 ms finishes with RESULT_CANCELED. These codes are the three that NUILineLogin.login
 * handles.
 */
package com.callalin.platform.ui.auth.provider.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NUILineWebOAuthCustomTabActivity : Activity() {
    companion object {
        const val KEY_PACKAGE_NAME = "keyBrowserPackageName"
        const val KEY_CUSTOM_TAB_OPENED = "keyCustomTabOpened"
    }

    /**
     * Created in onCreate, which runs before onResume and onNewIntent use it.
     */
    private lateinit var dataHandler: NUILineWebOAuthDataHandler
    private var hasOpenedBrowserAlready = false
    /**
     * An empty value leaves the intent without a package, so the system picks the browser.
     */
    private var browserPackageName = ""
    private var isCalledOnNewIntent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        browserPackageName = intent.getStringExtra(KEY_PACKAGE_NAME) ?: ""
        setTheme(R.style.ToyTheme_AppCompat_Translucent_NoActionBar_Fullscreen)
        ToyLog.dd("NUILineWebOAuthCustomTabActivity onCreate(), hashcode: ${hashCode()}")
        dataHandler = NUILineWebOAuthDataHandler(applicationContext)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Set before the null check, so even a callback without data stops the delayed cancel from
        // finishing.
        isCalledOnNewIntent = true
        ToyLog.dd("NUILineWebOAuthCustomTabActivity onNewIntent(), hashcode: ${hashCode()}")
        val uri = intent?.data ?: return
        val loginData = dataHandler.createLoginResult(uri)
        // Both keys are required: a redirect that yields only KEY_ID still finishes with 400.
        if (loginData.containsKey("KEY_ACCESSTOKEN") && loginData.containsKey("KEY_ID")) {
            val resultIntent = Intent().apply {
                putExtra("bundle", loginData)
            }
            setResult(200, resultIntent)
            finish()
        } else {
            setResult(400, Intent())
            finish()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        ToyLog.dd("NUILineWebOAuthCustomTabActivity onRestoreInstanceState(), hashcode: ${hashCode()}")
        // Keeps a recreated activity from launching the login page a second time.
        hasOpenedBrowserAlready = savedInstanceState.getBoolean(KEY_CUSTOM_TAB_OPENED)
    }

    override fun onResume() {
        super.onResume()
        ToyLog.dd("NUILineWebOAuthCustomTabActivity onResume(), hashcode: ${hashCode()}, hasOpenedBrowserAlready: $hasOpenedBrowserAlready, packageName: $browserPackageName")

        if(!hasOpenedBrowserAlready) {
            // Set before startActivity, so this branch runs at most once per saved state.
            hasOpenedBrowserAlready = true
            val intent = Intent(Intent.ACTION_VIEW).apply {
                if (!hasExtra(CustomTabsIntent.EXTRA_SESSION)) {
                    putExtras(Bundle().apply {
                        putBinder(CustomTabsIntent.EXTRA_SESSION, null)
                    })
                }
                putExtra(CustomTabsIntent.EXTRA_ENABLE_INSTANT_APPS, true)
                putExtras(Bundle())
                putExtra(CustomTabsIntent.EXTRA_SHARE_STATE, CustomTabsIntent.SHARE_STATE_DEFAULT)
                if(!browserPackageName.isBlank()) {
                    setPackage(browserPackageName)
                }
            }
            // The login URI comes from the data handler, which also parses the redirect in
            // onNewIntent.
            intent.data = dataHandler.createLoginUri()
            startActivity(intent, null)
        } else{
            // Cancel if no callback intent arrives shortly after returning from the browser
            CoroutineScope(Dispatchers.Main).launch {
                // Every resume after the first starts its own 500 ms check; one that finds the
                // flag still false finishes with an empty Intent.
                delay(500)
                if (!isCalledOnNewIntent) {
                    setResult(Activity.RESULT_CANCELED, Intent())
                    finish()
                }
            }

        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        ToyLog.dd("NUILineWebOAuthCustomTabActivity onSaveInstanceState(), hashcode: ${hashCode()}")
        // Saves the flag so that onRestoreInstanceState can bring it back after the activity is
        // recreated.
        outState.putBoolean(KEY_CUSTOM_TAB_OPENED, hasOpenedBrowserAlready)
    }
}
