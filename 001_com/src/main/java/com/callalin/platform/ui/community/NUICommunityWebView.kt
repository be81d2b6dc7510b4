/*
 * Shows a community web page inside the app and decides, link by link, whether the link stays in
 * the web view, opens a community screen through the link handler, or goes to the external
 * browser. The init block builds a custom web view client and a chrome client, then attaches both
 * to the inner WebView. The client reports page loads back to this view, which shows and hides the
 * progress bar. The nested in-sign variant adds a back button and an SSO load that sets
 * isInSignSSO first. While that flag is true, the client leaves every link to the base handling.
 */
package com.callalin.platform.ui.community

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.community.interfaces.NUICommunityLinkHandler
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.NUIWebChromeClient
import com.callalin.platform.ui.web.NUIWebURLRequest
import com.callalin.platform.ui.web.NUIWebView
import com.callalin.platform.ui.web.NUIWebViewClient
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientDelegate
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

@SuppressLint("ViewConstructor")
open class NUICommunityWebView(
    activity: Activity,
    open val communityInfo: NUICommunityInfo,
    open val handler: NUICommunityLinkHandler
): NUIWebView(activity), NUIWebViewListener {
    /**
     * While true, handleUrl skips all community routing and passes each link to the base client;
     * loadInSignSSOUrlOnInApp sets it before loading.
     */
    var isInSignSSO = false
    final override var webViewClient: NUIWebViewClient
    final override var chromeClient: NUIWebChromeClient

    init {
        // The inner client reads isInSignSSO, communityInfo and handler from this instance, and
        // sends page events back here through webViewListener.
        webViewClient = NUICommunityWebViewClient(activity)
        chromeClient = NUIWebChromeClient(activity).apply {
            val context = this@NUICommunityWebView.context
            val resourceTitle = NUILocaleManager.localizedContext(context).getString(R.string.npres_community_runtime_permission_title)
            fileChooserPermissionTitle = resourceTitle

            delegate = (object : NUIWebChromeClientDelegate {
                // Returns this same view, so a new-window request is not given a second web view.
                override fun createWindow(): NUIWebView {
                    return this@NUICommunityWebView
                }
                override fun closeWindow() { }

                // Fullscreen content hides this view and lays the supplied view over the whole
                // root view at match-parent size; the root view must be a ViewGroup or the cast
                // throws.
                override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
                    this@NUICommunityWebView.visibility = View.GONE
                    (this@NUICommunityWebView.rootView as ViewGroup).addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }

                override fun onHideCustomView(
                    view: View,
                    callback: WebChromeClient.CustomViewCallback?
                ) {
                    // Reverses onShowCustomView: this view becomes visible again and the
                    // fullscreen view is detached from the root.
                    this@NUICommunityWebView.visibility = View.VISIBLE
                    (this@NUICommunityWebView.rootView as ViewGroup).removeView(view)
                }
            })
        }

        // webView 설정.
        webView.settings.setSupportMultipleWindows(false)
        // The clients are attached only after the delegate and permission title are set, so the
        // first page load already uses them.
        webView.webViewClient = webViewClient
        webView.webChromeClient = chromeClient
    }

    /**
     * Concatenates onto the current user-agent string with no separator, so the caller must supply
     * any leading space; each call appends again, e.g. calling twice with " X" leaves " X X" at
     * the end.
     */
    fun appendUserAgent(userAgent: String) {
        with(webView.settings) {
            this.userAgentString += userAgent
        }
    }

    fun currentPageUrl(): String {
        // Empty string when the WebView has no page URL yet.
        return webView.url ?: ""
    }

    class NUICommunityInsignWebView(
        activity: Activity,
        communityInfo: NUICommunityInfo,
        handler: NUICommunityLinkHandler
    ) : NUICommunityWebView(activity, communityInfo, handler) {
        /**
         * Both lateinit properties throw if read before assignment; backButtonClickListener must
         * be set before the back button can be clicked.
         */
        lateinit var insignWebUrl: String
        lateinit var backButtonClickListener: () -> Unit
        init {
            this.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT)
            // The leading space keeps the added token separate from the existing user-agent text.
            this.appendUserAgent(" TOYSDK-MOBILE/1.6.30.4")

            // A 44 dp square button pinned to the bottom-end corner with 20 dp margins; the null
            // background leaves only the icon visible.
            val inWebBackButton = ImageButton(activity).apply {
                layoutParams = FrameLayout.LayoutParams(44f.dpToPx().toInt(), 44f.dpToPx().toInt()).apply {
                    gravity = Gravity.BOTTOM or Gravity.END
                    rightMargin = 20f.dpToPx().toInt()
                    bottomMargin = 20f.dpToPx().toInt()
                }
                background = null
                setImageResource(R.drawable.ic_community_insignweb_back)
                setOnClickListener(object : NUIClickListener() {
                    override fun onSwallowClick(v: View) {
                        backButtonClickListener()
                    }
                })
            }
            this.addView(inWebBackButton)
        }

        fun loadInSignSSOUrlOnInApp(urlRequest: NUIWebURLRequest) {
            // The flag is set before load, so handleUrl already sees it for this request and
            // leaves routing to the base client.
            isInSignSSO = true
            insignWebUrl = urlRequest.url
            this.load(urlRequest)
        }
    }

    // Callbacks from the web view client about page loading.
    override fun onReceivedError(url: String?, result: NUIError?) { }

    override fun onStartedLoading(url: String?) {
        progressBar.visibility = View.VISIBLE
    }

    override fun onFinishedLoading(url: String?) {
        progressBar.visibility = View.GONE
    }

    override fun onEnteredFullscreen() { super<NUIWebViewListener>.onEnteredFullscreen() }
    override fun onExitedFullscreen() { super<NUIWebViewListener>.onExitedFullscreen() }

    /**
     * Routes links of this community to the link handler and links to other hosts to the browser.
     * Hosts named `community` and links loaded during in-sign SSO are left to the default handling.
     */
    inner class NUICommunityWebViewClient(
        context: Context
    ) : NUIWebViewClient(context) {
        /**
         * Points page-load callbacks at the outer view, whose onStartedLoading and
         * onFinishedLoading show and hide the progress bar.
         */
        override var webViewListener: NUIWebViewListener? = this@NUICommunityWebView

        override fun handleUrl(
            url: String,
            action: BrowserAction
        ): Boolean {
            val uri = Uri.parse(url)
            val pathSegments = uri.pathSegments
            val host = uri.host

            // Routing applies only to URLs that have a host other than community and arrive
            // outside SSO; every other URL goes to super.handleUrl at the end.
            if (!host.isNullOrEmpty() && "community" != host && !isInSignSSO) {
                // This is the first path segment, or empty when the path has none; e.g.
                // /abc/notice gives abc.
                var aliasFromUri: String? =
                    if (pathSegments?.isNotEmpty() == true) pathSegments[0] else ""

                // A first segment of sdk, in any letter case, returns false without calling the
                // handler or the base client.
                return when {
                    "sdk".equals(
                        aliasFromUri,
                        ignoreCase = true
                    ) -> false

                    // This is an exact, case-sensitive match with the community alias, and the
                    // second segment names the page; e.g. with alias abc, /abc/notice?id=3 calls
                    // handlePage with notice and {id=3}, while /abc or /abc/main switch to the
                    // HOME tab.
                    communityInfo.alias == aliasFromUri -> {
                        aliasFromUri =
                            if (pathSegments!!.size >= 2) pathSegments[1] else null
                        val uriParamsMap: MutableMap<String, String?> = HashMap()
                        for (key in uri.queryParameterNames) {
                            var queryValue: String? = null
                            try {
                                // getQueryParameter decodes the value, which is then encoded again
                                // here, so q=a%20b is passed on as a+b; if encoding fails, the key
                                // is kept with a null value.
                                queryValue = URLEncoder.encode(uri.getQueryParameter(key), "UTF-8")
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }
                            uriParamsMap[key] = queryValue
                        }
                        if (aliasFromUri.isNullOrEmpty() || "main" == aliasFromUri) {
                            handler.changeTab(NUICommunityDialog.NUICommunityTab.HOME)
                        } else {
                            @Suppress("UNCHECKED_CAST")
                            handler.handlePage(aliasFromUri, uriParamsMap as HashMap<String, Any>)
                        }
                        true
                    }

                    else -> {
                        // Any other path on a routed host is passed to the handler's openBrowser
                        // and reported as handled.
                        handler.openBrowser(uri)
                        true
                    }
                }
            }
            return super.handleUrl(url, action)
        }
    }
}
