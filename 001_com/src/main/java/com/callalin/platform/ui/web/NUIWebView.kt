/*
 * Wraps an Android WebView inside a FrameLayout with a progress bar stacked on top, and routes
 * loading, navigation, lifecycle and JavaScript bridge calls to that inner view. The client,
 * chrome client and listener properties keep their own values and push each new one into the
 * WebView, so the wrapper and the WebView stay in step. Declaration order matters: both clients
 * are assigned before the second init block builds the WebView, so initWebView can attach them,
 * and their setters are only run later, once webView exists.
 */
package com.callalin.platform.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.DownloadListener
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.util.NXPackageUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface

open class NUIWebView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  init {
    // Remote debugging of web contents is switched on process-wide only when the package check
    // succeeds; otherwise the default is left alone.
    val isToyControllerInstalled = NXPackageUtil.isToyControllerAppInstalled(
      context.packageManager
    )

    if (isToyControllerInstalled) {
      WebView.setWebContentsDebuggingEnabled(true)
    }
  }

  internal open fun createMessageDelegate(): NUIWebMessageDelegate = NUIWebMessageDelegate(getActivity())

  /**
   * Starts empty; interfaces added through addJavascriptInterface are kept here and also
   * registered on the live WebView.
   */
  private val javascriptInterfaces: MutableList<NUIWebJavascriptInterface> by lazy {
    createJavascriptInterfaceList()
  }

  lateinit var webView: WebView
  internal val progressBar: NUIProgressBar by lazy { createProgressBar(context) }
  private val enableWebViewTimer by lazy { isWebViewTimerEnabled() }

  /**
   * The initializer does not run the setter, which matters because webView is still uninitialized
   * at this point.
   */
  open var webViewClient: NUIWebViewClient = NUIWebViewClient(context)
    set(value) {
      field = value
      webView.webViewClient = value
    }

  internal val messageDelegate by lazy { getMessageDelegateOf(this) }

  internal open var chromeClient: NUIWebChromeClient = NUIWebChromeClient(getActivity())
    set(value) {
      field = value
      webView.webChromeClient = value
    }

  var webViewListener: NUIWebViewListener? = null
    set(value) {
      field = value
      // The listener is stored on the current client, and the client is reassigned so the WebView
      // uses the updated instance.
      webViewClient.apply {
        webViewListener = value
      }
      webView.webViewClient = webViewClient
    }

  init {
    webView = WebView(context).apply {
      initWebView(this)
      layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
      )
    }
    // The WebView is added before the progress bar, so the bar is drawn above it.
    addView(webView)

    addView(progressBar)
    progressBar.bringToFront()
  }

  /**
   * Walks down the ContextWrapper chain until it finds an Activity. For example, a
   * ContextThemeWrapper around an Activity yields that Activity, while an application context ends
   * the loop and yields null.
   */
  fun getActivity(): Activity? {
    var context: Context? = context
    while (context != null) {
      if (context is Activity) {
        return context
      }
      context = if (context is ContextWrapper) {
        (context as ContextWrapper).baseContext
      } else {
        null
      }
    }
    return null
  }

  fun getUrl(): String? {
    return webView.url
  }

  @SuppressLint("JavascriptInterface")
  fun addJavascriptInterface(javascriptInterface: NUIWebJavascriptInterface) {
    javascriptInterfaces.add(javascriptInterface)
    webView.addJavascriptInterface(javascriptInterface, javascriptInterface.name)
  }

  @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
  internal open fun initWebView(webView: WebView) {
    webView.settings.apply {
      cacheMode = WebSettings.LOAD_NO_CACHE
      javaScriptEnabled = true
      javaScriptCanOpenWindowsAutomatically = true
      setSupportMultipleWindows(true)
      domStorageEnabled = true
      useWideViewPort = true
      loadWithOverviewMode = true
      mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      userAgentString = "$userAgentString GSSDK-Android/1.6.30.4"
    }

    webView.webViewClient = webViewClient
    webView.webChromeClient = chromeClient

    webView.setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
      openDownloadLink(
        this@NUIWebView, url, userAgent, contentDisposition, mimeType, contentLength
      )
    })

    javascriptInterfaces.forEach { javascriptInterface ->
      webView.addJavascriptInterface(javascriptInterface, javascriptInterface.name)
    }
  }

  fun canGoBack(): Boolean {
    return webView.canGoBack()
  }

  fun clearCache(includeDiskFiles: Boolean) {
    webView.clearCache(includeDiskFiles)
  }

  fun destroy() {
    webView.destroy()
  }

  fun goBack() {
    // With no history left, the chrome client's delegate is asked to close the window; if there is
    // no delegate, nothing happens.
    if (webView.canGoBack()) {
      webView.goBack()
    } else {
      chromeClient.delegate?.closeWindow()
    }
  }

  fun load(url: String) {
    // Empty URLs are ignored here and again in the request overload.
    if (url.isEmpty()) {
      return
    }

    load(NUIWebURLRequest(url))
  }

  fun load(request: NUIWebURLRequest) {
    val url = request.url
    if (url.isEmpty()) {
      return
    }

    webView.apply {
      // The request is stored on the client before loading, so the client sees the request that
      // started this navigation.
      webViewClient = this@NUIWebView.webViewClient.apply {
        urlRequest = request
      }
      request.requestHeader?.let {
        // The return exits load after loading with headers; a null or empty header map falls
        // through to a plain loadUrl.
        if (it.isNotEmpty()) {
          loadUrl(url, it)
          return
        }
      }

      loadUrl(url)
    }
  }

  public override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Accessing messageDelegate here may create it for the first time through
    // createMessageDelegate.
    messageDelegate.closeAllAlerts()
    chromeClient.closeAllAlertDialogs()
  }

  fun onPause() {
    // The flag is read from the config once and then cached. WebView pauseTimers and resumeTimers
    // act on all WebViews in the process, not just this one.
    if (enableWebViewTimer) {
      webView.pauseTimers()
    }
  }

  fun onResume() {
    if (enableWebViewTimer) {
      webView.resumeTimers()
    }
  }

  fun postUrl(url: String, postData: ByteArray) {
    webView.postUrl(url, postData)
  }

  fun refresh() {
    webView.reload()
  }

  fun reload() {
    webView.reload()
  }

  fun removeJavascriptInterface(interfaceName: String) {
    webView.removeJavascriptInterface(interfaceName)
  }

  fun setBackground(color: Int) {
    // Both views are colored because the inner WebView paints its own background over the frame.
    setBackgroundColor(color)
    webView.setBackgroundColor(color)
  }

  fun stopLoading() {
    webView.stopLoading()
  }

  companion object {
    private fun isWebViewTimerEnabled() = NXPApplicationConfigManager.getInstance().webViewTimerEnabled

    private fun createProgressBar(context: Context): NUIProgressBar {
      val progressBar = NUIProgressBar(context)
      progressBar.layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
      )
      // Hidden at creation; it stays hidden until something sets it visible.
      progressBar.visibility = GONE
      return progressBar
    }

    private fun createJavascriptInterfaceList(): MutableList<NUIWebJavascriptInterface> {
      val javascriptInterfaces = mutableListOf<NUIWebJavascriptInterface>()
      return javascriptInterfaces
    }

    private fun getMessageDelegateOf(webView: NUIWebView) = webView.createMessageDelegate()

    // Hands the download URL to an external app through the hosting activity.
    fun openDownloadLink(
      webView: NUIWebView,
      url: String,
      userAgent: String,
      contentDisposition: String,
      mimeType: String,
      contentLength: Long
    ) {
      try {
        // FLAG_ACTIVITY_NEW_TASK is set on the intent. If no activity is found, nothing is
        // started. Failures such as a missing handler app are caught and logged instead of being
        // thrown.
        val downloadIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        downloadIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        webView.getActivity()?.startActivity(downloadIntent)
      } catch (exception: Exception) {
        ToyLog.dd("Exception occurred while in download link : $exception")
        exception.printStackTrace()
      }
    }
  }
}
