/*
 * Decides where each URL a WebView tries to open should go, and turns load failures into app error
 * codes and user messages. Both shouldOverrideUrlLoading overloads send the URL to handleUrl.
 * handleUrl tries, in order: registered scheme actions, the toy openurl deep link, the in-app link
 * allow list, external web-link prefixes, and finally non-http URLs handed to another app. Scheme
 * actions come from the client's own map merged with the current urlRequest's map. Errors are
 * mapped to NXToyErrorCode values, shown as a toast or an alert through the parent NUIWebView's
 * delegate, and passed to webViewListener.
 */
package com.callalin.platform.ui.web

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Web
import com.callalin.platform.ui.R
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener

import java.net.URISyntaxException
import java.net.URLDecoder
import java.util.Locale

open class NUIWebViewClient(internal val context: Context) : WebViewClient() {
    open var schemeActions: MutableMap<String, NUISchemeAction> = mutableMapOf()
    open var webViewListener: NUIWebViewListener? = null
    /**
     * Per-request settings read by the routing methods: extra scheme actions, in-app link prefixes
     * and external web-link prefixes. When null, only the client's own schemeActions take part.
     */
    open var urlRequest: NUIWebURLRequest? = null

    interface BrowserAction {
        fun openBrowser()
    }

    /**
     * Returns true after running the first action whose key prefixes the URL, which stops the
     * WebView from loading it. The order in which keys are tried follows the map's iteration
     * order, so when two keys both match, the earlier key wins.
     */
    fun handleURLScheme(url: String): Boolean {
        // This is a copy, so putAll adds urlRequest's actions for this call only, and on an
        // equal key the urlRequest action replaces the client's own here without changing
        // schemeActions.
        val newSchemeAction = schemeActions.toMutableMap()
        urlRequest?.schemeActions?.let {
            newSchemeAction.putAll(it)
        }

        if (newSchemeAction.isEmpty()) {
            return false
        }

        val lowerCaseCurrentUrl = url.lowercase(Locale.getDefault())
        newSchemeAction.keys.forEach { schemeText ->
            val lowerCaseSchemeText = schemeText.lowercase(Locale.getDefault())
            if (!lowerCaseCurrentUrl.startsWith(lowerCaseSchemeText)) {
                return@forEach
            }

            val action = newSchemeAction[schemeText]
            action?.let {
                val listener = action.schemeActionListener
                val param = url.split("?")
                val actionParam = if (param.size >= 2) param[1] else ""
                ToyLog.d(
                    Web.WEB_VIEW,
                    "Call scheme : $schemeText / data : $actionParam / action : $listener"
                )
                listener.actionPerformed(schemeText, actionParam)
                return true
            } ?: return@forEach
        }

        return false
    }

    /**
     * Returns true when the URL was handled outside the WebView and false to let the WebView load
     * it. The order of checks matters: scheme actions and toy deep links run before any allow-list
     * or external-link rule can see the URL.
     */
    open fun handleUrl(
        url: String,
        action: BrowserAction
    ): Boolean {
        // Blank URLs and about:blank always load in place and never reach any scheme action.
        if (url.isBlank() || url.startsWith("about:blank")) {
            return false
        }

        if (handleURLScheme(url)) {
            return true
        }

        // Deep Link 처리
        if (handleToyScheme(url)) {
            return true
        }

        // A non-empty in-app list makes handleInAppWebLink's answer final, so handleWebLink and
        // the non-http check are not reached for that request.
        urlRequest?.inAppWebLinkURLs?.let { inAppWebLinkURLs ->
            if (inAppWebLinkURLs.isNotEmpty()) {
                return handleInAppWebLink(url, action)
            }
        }

        // web 링크 처리
        if (handleWebLink(url)) {
            return true
        }

        // The check also matches "https". Any other scheme, such as intent:, market: or mailto:,
        // goes to openBrowser and is never loaded in the WebView.
        if (!url.startsWith("http")) {
            action.openBrowser()
            return true
        }

        return false
    }

    private fun handleInAppWebLink(url: String, browserAction: BrowserAction): Boolean {
        val lowerCaseUrl = url.lowercase(Locale.getDefault())
        urlRequest?.let { request ->
            request.inAppWebLinkURLs?.let { inAppWebLinkUrls ->
                if (inAppWebLinkUrls.isNotEmpty()) {
                    for (inAppWebLinkUrl in inAppWebLinkUrls) {
                        val lowerCaseInAppWebLinkUrl = inAppWebLinkUrl.lowercase(Locale.getDefault())
                        if (lowerCaseUrl.startsWith(lowerCaseInAppWebLinkUrl)) {
                            return false
                        }
                    }
                }
            }
        }
        browserAction.openBrowser()
        return true
    }

    /**
     * Returns a delegate only when the WebView sits directly inside a NUIWebView. Otherwise this
     * is null, and the alerts and toasts in handleReceivedError are silently skipped.
     */
    private fun messageDelegate(view: WebView?): NUIWebMessageDelegate? {
        return (view?.parent as? NUIWebView)?.messageDelegate
    }

    override fun onPageStarted(
        view: WebView,
        url: String?,
        favicon: Bitmap?
    ) {
        super.onPageStarted(view, url, favicon)
        ToyLog.dd("onPageStarted: $url\ntitle:${view.title}")

        // Listener calls run after the superclass callback and receive the raw, possibly null URL.
        webViewListener?.onStartedLoading(url)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        ToyLog.dd("onPageFinished(). url : $url\ntitle:${view.title}\nprogress: ${view.progress}")

        webViewListener?.onFinishedLoading(url)
    }

    /**
     * Older framework overload: it receives a bare URL string and shares the routing of the
     * request-based overload.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val requestUrl = url ?: ""
        ToyLog.dd("shouldOverrideUrlLoading() url : $requestUrl")
        return shouldOverrideUrlLoadingImpl(view, url)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // A null request returns false, so the WebView loads normally.
        if (request == null) {
            return false
        }

        val requestUrl = request.url.toString()
        ToyLog.dd("shouldOverrideUrlLoading() url : $requestUrl")

        return shouldOverrideUrlLoadingImpl(view, requestUrl)
    }

    /**
     * Open so subclasses can change routing. It builds the BrowserAction that handleUrl calls for
     * URLs that must leave the WebView.
     */
    open fun shouldOverrideUrlLoadingImpl(
        view: WebView?,
        requestUrl: String?
    ): Boolean {
        if (requestUrl.isNullOrEmpty()) {
            return false
        }

        return handleUrl(
            url = requestUrl,
            action = object : BrowserAction {
                override fun openBrowser() {
                    // intent: URLs need parsing into an Intent. Any other URL is sent as a plain
                    // ACTION_VIEW.
                    if (requestUrl.startsWith("intent:")) {
                        try {
                            // Resolve an intent: URL to an installed app, its fallback URL or its store page
                            val intent = Intent.parseUri(requestUrl, Intent.URI_INTENT_SCHEME)
                            if (intent != null) {
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                // Clearing the component and selector leaves the action, data and
                                // category to resolve the activity, instead of a target named
                                // inside the URL.
                                intent.component = null
                                intent.selector = null
                                val packageManager = context.packageManager

                                val info = packageManager.resolveActivity(
                                    intent, PackageManager.MATCH_DEFAULT_ONLY
                                )
                                if (info != null) {
                                    // Intent with the Scheme included when the app is installed
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    context.startActivity(intent)
                                } else {
                                    // The browser_fallback_url extra is read from the intent
                                    // parsed from the URL. If it is missing or empty, the store
                                    // page for the intent's package is opened instead, and nothing
                                    // happens when there is no package.
                                    val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                    if (fallbackUrl?.isNotEmpty() == true) {
                                        context.startActivity(
                                            Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl))
                                        )
                                    } else {
                                        val packageName = intent.getPackage()
                                        if (packageName != null) {
                                            val intentMarket = Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=$packageName")
                                            )
                                            intentMarket.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                            context.startActivity(intentMarket)
                                        }
                                    }
                                }
                            }
                        } catch (e: URISyntaxException) {
                            ToyLog.e(Web.WEB_VIEW, "parseUri exception:${e.message}")
                        } catch (e: Exception) {
                            // Activity-start failures, such as a missing handler, are caught here.
                            // They are only logged, and openBrowser's caller still reports the URL
                            // as handled.
                            ToyLog.e(Web.WEB_VIEW, "startActivity exception:${e.message}")
                        }
                    } else {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl))
                            intent.setFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        or Intent.FLAG_ACTIVITY_NEW_TASK
                                        or Intent.FLAG_ACTIVITY_CLEAR_TOP
                            )
                            context.startActivity(intent)
                        } catch (e: Exception) {
                            ToyLog.e(Web.WEB_VIEW, "Exception occurred while openBrowser :$e")
                        }
                    }
                }
            }
        )
    }

    /**
     * Prefixes are matched case-insensitively, and the original URL, not the lowercased one, is
     * opened. The method returns true once a prefix matches, even if startActivity throws, so the
     * WebView does not load that URL either.
     */
    fun handleWebLink(url: String): Boolean {
        urlRequest?.webLinkURLs?.let { links ->
            if (links.isNotEmpty()) {
                val webLinkUrl = url.lowercase(Locale.getDefault())
                for (link in links) {
                    val lowerCaseLink = link.lowercase(Locale.getDefault())
                    if (webLinkUrl.startsWith(lowerCaseLink)) {
                        try {
                            val browserIntent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            browserIntent.setFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                            context.startActivity(browserIntent)
                        } catch (e: Exception) {
                            ToyLog.d(
                                Web.WEB_VIEW,
                                "Exception occurred while startActivity :$e"
                            )
                            e.printStackTrace()
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    fun handleToyScheme(url: String): Boolean {
        val lowerCaseUrl = url.lowercase(Locale.ROOT)
        if (lowerCaseUrl.startsWith("toy://webview/openurl?")) {
            handleToyOpenUrlScheme(url)
            return true
        }
        return false
    }

    private fun handleToyOpenUrlScheme(currentUrl: String) {
        try {
            val uri = Uri.parse(currentUrl)
            // getQueryParameter already decodes the value once, and URLDecoder then decodes it
            // again. A target with its own percent-escapes therefore needs to be encoded twice.
            val encodedUrl = uri.getQueryParameter("url")

            // A missing or blank url parameter ends the method with nothing opened.
            if (encodedUrl.isNullOrBlank()) {
                return
            }

            val url = URLDecoder.decode(encodedUrl, "UTF-8")

            val openUrlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            openUrlIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            context.startActivity(openUrlIntent)
        } catch (e: Exception) {
            // Parse, decode or start failures are only printed. The caller has already returned
            // true.
            e.printStackTrace()
        }
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // Only this deprecated callback reaches handleReceivedError. HTTP status errors in
        // onReceivedHttpError are logged and never reported to the listener.
        handleReceivedError(view, errorCode, description, failingUrl)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        ToyLog.d(Web.WEB_VIEW, "onReceivedHttpError(${view?.url} , ${errorResponse?.statusCode})")
    }

    /**
     * Maps a WebViewClient error constant to an NXToyErrorCode and a title, builds a NUIError
     * carrying the failing URL as a Throwable, shows the message, then always notifies
     * webViewListener. For example, ERROR_TIMEOUT maps to NETWORK_TIMEOUT with a toast reading
     * "Connection timed out", while ERROR_BAD_URL maps to WEBVIEW_BAD_URL with an alert built from
     * "Error Code : …".
     */
    private fun handleReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        ToyLog.d(Web.WEB_VIEW, "onReceivedError. errorCode $errorCode description $description url $failingUrl")

        // The message holds the framework's own code and description. The title is the shorter
        // text used for network toasts.
        val message = "Error Code : $errorCode, $description"
        val appContext = context.applicationContext
        val nuiErrorCode: Int
        val title: String

        when (errorCode) {
            ERROR_UNSAFE_RESOURCE -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_UNSAFE_RESOURCE.code
                title = "Resource load was cancelled by Safe Browsing"
            }
            ERROR_TOO_MANY_REQUESTS -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_TOO_MANY_REQUESTS.code
                title = "Too many requests during this load"
            }
            ERROR_FILE_NOT_FOUND -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_FILE_NOT_FOUND.code
                title = "File not found"
            }
            ERROR_FILE -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_FILE_ERROR.code
                title = "Generic file error"
            }
            ERROR_BAD_URL -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_BAD_URL.code
                title = "Malformed URL"
            }
            ERROR_FAILED_SSL_HANDSHAKE -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_FAILED_SSL_HANDSHAKE.code
                title = "Failed to perform SSL handshake"
            }
            ERROR_UNSUPPORTED_SCHEME -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_UNSUPPORTED_SCHEME.code
                title = "Unsupported URI scheme"
            }
            ERROR_REDIRECT_LOOP -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_REDIRECT_LOOP.code
                title = "Too many redirects"
            }
            ERROR_TIMEOUT -> {
                nuiErrorCode = NXToyErrorCode.NETWORK_TIMEOUT.code
                title = "Connection timed out"
            }
            ERROR_IO -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_IO_ERROR.code
                title = "Failed to read or write to the server"
            }
            ERROR_CONNECT, ERROR_UNKNOWN -> {
                nuiErrorCode = NXToyErrorCode.INVALID_NETWORK.code
                // Here the helper always returns the localized check-network string, because only
                // ERROR_CONNECT and ERROR_UNKNOWN reach this branch.
                title = getWebViewClientErrorText(
                    appContext,
                    errorCode
                )
            }
            ERROR_PROXY_AUTHENTICATION -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_FAILED_PROXY_AUTHENTICATION.code
                title = "User authentication failed on proxy"
            }
            ERROR_AUTHENTICATION -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_FAILED_AUTHENTICATION.code
                title = "User authentication failed on server"
            }
            ERROR_UNSUPPORTED_AUTH_SCHEME -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_UNSUPPORTED_AUTH_SCHEME.code
                title = "Unsupported authentication scheme (not basic or digest)"
            }
            ERROR_HOST_LOOKUP -> {
                // Host-lookup failures are split by the description text. Chromium's
                // "ERR_INTERNET_DISCONNECTED" becomes NETWORK_UNAVAILABLE, and anything else
                // becomes INVALID_NETWORK. Both cases show the same localized toast.
                val internetDisconnect =
                    description?.contains("ERR_INTERNET_DISCONNECTED") == true
                nuiErrorCode = if (internetDisconnect) NXToyErrorCode.NETWORK_UNAVAILABLE.code
                else NXToyErrorCode.INVALID_NETWORK.code
                title = NUILocaleManager.localizedContext(appContext)
                    .getString(R.string.npres_check_network)
            }
            else -> {
                nuiErrorCode = NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.code
                title = "Unknown Error"
            }
        }

        // Every branch above assigns both nuiErrorCode and title, so they are always initialized
        // here.
        val nuiError = NUIError(nuiErrorCode, title, message, Throwable(failingUrl))

        val code = nuiError.code
        // The three network codes show a non-blank title as a toast. Every other code shows a
        // modal alert, and only when its text is non-blank.
        if (
            code != NXToyErrorCode.INVALID_NETWORK.code &&
            code != NXToyErrorCode.NETWORK_UNAVAILABLE.code &&
            code != NXToyErrorCode.NETWORK_TIMEOUT.code
        ) {
            // Unknown errors show the raw description, others the error's message
            val alertMessage: String? =
                if (nuiError.code != NXToyErrorCode.WEBVIEW_UNKNOWN_ERROR.code) nuiError.message
                else description
            if (!alertMessage.isNullOrBlank()) {
                messageDelegate(view)?.showErrorAlert(alertMessage)
            }
        } else if (title.isNotBlank()) {
            messageDelegate(view)?.showToast(title)
        }

        webViewListener?.onReceivedError(failingUrl, nuiError)
    }

    /**
     * Returns an empty string for any code other than connect, host lookup or unknown. The
     * localized context is used so the text follows NUILocaleManager's language rather than the
     * system locale.
     */
    private fun getWebViewClientErrorText(
        context: Context,
        errorCode: Int
    ): String {
        if (errorCode != ERROR_CONNECT && errorCode != ERROR_HOST_LOOKUP && errorCode != ERROR_UNKNOWN) {
            return ""
        }
        return NUILocaleManager.localizedContext(context).getString(R.string.npres_check_network)
    }
}
