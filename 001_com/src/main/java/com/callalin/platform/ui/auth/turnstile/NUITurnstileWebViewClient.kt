/*
 * Web view client for the Turnstile page that sends Cloudflare links to the external browser and
 * passes every other non-blank URL to the base client.
 */
package com.callalin.platform.ui.auth.turnstile

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Web
import com.callalin.platform.ui.web.NUIWebViewClient

class NUITurnstileWebViewClient(context: Context) : NUIWebViewClient(context) {
    private fun openExternalBrowser(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                // This flag is required because the context passed in may not be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            ToyLog.e(Web.WEB_VIEW, "Exception while opening browser: $e")
        }
    }

    override fun handleUrl(url: String, action: NUIWebViewClient.BrowserAction): Boolean {
        ToyLog.dd("handleUrl: $url")

        // Blank URLs return false without reaching the base client.
        if (url.isBlank()) {
            return false
        }

        // This is a case-sensitive prefix match. Matching links return true even if the browser
        // fails to open.
        if (url.startsWith("https://www.cloudflare.com", ignoreCase = false)) {
            openExternalBrowser(url)
            return true
        }

        return super.handleUrl(url, action)
    }
}
