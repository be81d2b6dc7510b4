/*
 * Shows a single image, given by URL, full screen in a WebView and closes when the user taps.
 * open() starts the activity with the URL as an intent extra. onCreate builds an HTML page around
 * the escaped URL and loads it. A script on the page calls closeActivity through the "Android"
 * JavaScript bridge. onDestroy detaches the WebView, tears it down and drops the reference.
 */
package io.lorralor.sdk.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import io.lorralor.sharedmodule.databinding.MtkImageActivityBinding

class MTKImageActivity : Activity() {
    
    private var webView: WebView? = null
    
    /**
     * Inflated on first use in onCreate. createWebView adds the WebView to its root, so the root
     * must be a ViewGroup.
     */
    private val binding by lazy { MtkImageActivityBinding.inflate(layoutInflater) }
    
    private fun createWebView() : WebView {
        // Built with the application context rather than the activity.
        val webview = WebView(applicationContext)
        webview.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        binding.root.addView(webview)
        webview.webViewClient = WebViewClient()
        webview.webChromeClient = WebChromeClient()
        // Exposes this activity to page scripts as "Android". Only methods annotated with
        // @JavascriptInterface, here closeActivity, can be called from the page.
        webview.addJavascriptInterface(this, "Android")
        webview.settings.javaScriptEnabled = true
        webview.settings.setSupportZoom(true)
        webview.settings.setBuiltInZoomControls(true)
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webview.settings.setDisplayZoomControls(false);
        return webview
    }
    
    private fun getHtml(imageUrl: String): String {
        // Escaped so the URL cannot break out of the src attribute
        val safeUrl = TextUtils.htmlEncode(imageUrl)
        // The page centres the image and scales it to fit. The background is white, or black under
        // a dark color scheme. A click anywhere calls the bridge to close.
        return """
        <html>
        <head>
            <style>
                body, html {
                    height: 100%;
                    margin: 0;
                    display: flex;
                    justify-content: center;
                    align-items: center;
                    background-color: white;
                }
                @media (prefers-color-scheme: dark) {
                    body, html {
                        background-color: black;
                    }
                }
                img {
                    max-width: 100%;
                    max-height: 100%;
                    object-fit: contain;
                }
            </style>
            <script type="text/javascript">
                document.addEventListener("click", function() {
                    Android.closeActivity();
                });
            </script>
        </head>
        <body>
            <img src="$safeUrl" alt="Image" />
        </body>
        </html>
    """
    }
    
    /**
     * Called by the page's click handler through the bridge.
     */
    @JavascriptInterface
    fun closeActivity() {
        finish()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(binding.root)
        
        // A missing or empty extra finishes at once without creating a WebView, so webView stays
        // null and onDestroy skips the teardown.
        val url = intent.getStringExtra(INTENT_URL) ?: ""
        if (url.isNotEmpty()) {
            val webview = createWebView()
            // Loads the page from a string with no base URL, and the image itself is fetched from
            // the escaped src.
            webview.loadDataWithBaseURL(null, getHtml(url), "text/html", "UTF-8", null)
            // Adds a view-level close path alongside the page script.
            webview.setOnClickListener { finish() }
            webView = webview
        } else {
            finish()
        }
    }
    
      override fun onDestroy() {
          super.onDestroy()
          
          // Detaches the WebView from the layout before it is destroyed.
          binding.root.removeAllViews()
          
          webView?.let {
              // Any error during teardown is printed and ignored, so the reference below is still
              // cleared.
              try {
                  it.removeJavascriptInterface("Android")
                  it.loadUrl("about:blank") // return to blank context
                  it.clearHistory()
                  it.webChromeClient = null
                  it.removeAllViews()
                  it.clearCache(true)
                  it.removeAllViewsInLayout()
                  it.visibility = View.GONE
                  it.destroy()
              } catch (t: Throwable) {
                  t.printStackTrace()
              }
          }
          webView = null
      }
    
    companion object {
        
        private const val INTENT_URL = "INTENT_URL"
        
        // Starts the activity showing the image at the given url
        fun open(context: Context, url: String) {
            // The URL travels as an extra under INTENT_URL, which onCreate reads back.
            val intent = Intent(context, MTKImageActivity::class.java).apply {
                putExtra(INTENT_URL, url)
            }
            context.startActivity(intent)
        }
    }
}
