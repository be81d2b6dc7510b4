package com.callalin.platform.ui.web

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import com.callalin.core.session.NXToySession
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientDelegate
import com.callalin.platform.ui.web.interfaces.NUIWebDialogHandle
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface

/**
 * A dialog that shows web pages in a stack of web views: the first one, and one more for each
 * window a page opens (closed again by the page or the back button). Subclasses build the layout
 * in initContent (or createView), put the container, buttons and toolbar in the properties here,
 * and name the screen; the base wires the buttons, loads the page and reports the close.
 */
abstract class NUIWebDialogBase : NUIDialogBase(), NUIWebChromeClientDelegate, NUIWebViewListener, NUIWebDialogHandle {

    abstract val screenName: String

    internal lateinit var webInfo: NUIWebInfo
    internal var schemeActions: MutableMap<String, NUISchemeAction> = mutableMapOf()
    lateinit var currentWebView: NUIWebView
    var webViewContainer: FrameLayout? = null
    var backButton: View? = null
    var closeButton: View? = null
    var titleView: TextView? = null
    var toolbar: View? = null

    private var closeListener: ((String, Int) -> Unit)? = null
    private val toolbarHandler = Handler(Looper.getMainLooper())
    private val hideToolbarRunnable = Runnable { toolbar?.visibility = View.GONE }

    /** Touching the toolbar keeps it on screen a while longer; the buttons still get the touch. */
    @SuppressLint("ClickableViewAccessibility")
    protected val toolbarTouchListener = View.OnTouchListener { _, _ ->
        showToolbarForAWhile()
        false
    }

    fun isWebInfoInitialized(): Boolean = ::webInfo.isInitialized

    private val pageInterfaces = mutableListOf<NUIWebJavascriptInterface>()

    /** Adds the object to the page's web view, and to each web view the dialog makes later. */
    fun addJavascriptInterface(javascriptInterface: NUIWebJavascriptInterface) {
        pageInterfaces.add(javascriptInterface)
        if (::currentWebView.isInitialized) {
            currentWebView.addJavascriptInterface(javascriptInterface)
        }
    }

    fun setCloseListener(listener: ((String, Int) -> Unit)?) {
        closeListener = listener
    }

    internal open fun getWebViewClient(): NUIWebViewClient = NUIWebViewClient(activity)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        currentWebView = createWindow()
    }

    /**
     * initContent gives the dialog its content, so the fragment has no view of its own.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // The subclasses' layouts inflate through the dialog's owner activity, which DialogFragment
        // sets only after this; set it here.
        dialog.setOwnerActivity(activity)
        initContent(dialog)
        return null
    }

    /**
     * Wires the back and close buttons and the title, then loads the page.
     */
    open fun initContent(dialog: Dialog) {
        backButton?.setOnClickListener { onHeaderBackClick(it) }
        closeButton?.setOnClickListener { dismissAllowingStateLoss() }
        titleView?.text = webInfo.title ?: ""
        if (webInfo.isBackButtonHidden) {
            backButton?.visibility = View.INVISIBLE
        }
        val postData = webInfo.postData
        if (postData != null) {
            currentWebView.postUrl(webInfo.url, postData.toByteArray())
        } else {
            val headers = if (webInfo.isEventWeb) webInfo.headers.orEmpty() + eventToyHeaders() else webInfo.headers
            currentWebView.load(NUIWebURLRequest(webInfo.url).apply { requestHeader = headers })
        }
    }

    /** An event page gets the signed-in user and the device in its headers. */
    private fun eventToyHeaders(): Map<String, String> {
        val session: NXToySession? = NXToySessionManager.getInstance().session
        return mapOf(
            "x-toy-npsn" to session?.userId.orEmpty(),
            "x-toy-nptoken" to session?.nptoken.orEmpty(),
            "x-toy-npacode" to session?.npaCode.orEmpty(),
            "x-toy-country" to NXPDevice.getCountry().countryCode,
            "x-toy-language" to NXPDevice.getLocale().localeCode,
            "x-toy-os" to "Android_" + Build.VERSION.RELEASE,
        )
    }

    fun loadURL(url: String) {
        currentWebView.load(url)
    }

    override fun evaluateJavascript(script: String) {
        currentWebView.webView.evaluateJavascript(script, null)
    }

    /** Touching the page brings the toolbar back for a while. */
    @SuppressLint("ClickableViewAccessibility")
    fun setToolbarVisibleControlListener(webView: WebView) {
        webView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showToolbarForAWhile()
            }
            false
        }
    }

    private fun showToolbarForAWhile() {
        toolbar?.let {
            it.visibility = View.VISIBLE
            toolbarHandler.removeCallbacks(hideToolbarRunnable)
            toolbarHandler.postDelayed(hideToolbarRunnable, TOOLBAR_VISIBLE_MILLIS)
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Windows
    // ---------------------------------------------------------------------------------------------

    /**
     * A new web view for the page (and for each window a page opens, which goes on top of the
     * stack).
     */
    override fun createWindow(): NUIWebView {
        val webView = NUIWebView(activity).apply {
            webViewClient = getWebViewClient().also {
                it.schemeActions = this@NUIWebDialogBase.schemeActions
            }
            webViewListener = this@NUIWebDialogBase
            chromeClient.delegate = this@NUIWebDialogBase
            this@NUIWebDialogBase.pageInterfaces.forEach { addJavascriptInterface(it) }
        }
        webViewContainer?.let { container ->
            container.addView(webView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            currentWebView = webView
            updateBackButton()
        }
        return webView
    }

    override fun closeWindow() {
        val container = webViewContainer ?: return
        if (container.childCount <= 1) {
            dismissAllowingStateLoss()
            return
        }
        val closing = container.getChild()
        container.removeView(closing)
        closing.destroy()
        currentWebView = container.getChild()
        updateBackButton()
    }

    /** Back goes back in the page, then closes an opened window, then closes the dialog. */
    fun onHeaderBackClick(view: View?) {
        when {
            currentWebView.canGoBack() -> currentWebView.goBack()
            (webViewContainer?.childCount ?: 0) > 1 -> closeWindow()
            else -> dismissAllowingStateLoss()
        }
    }

    override fun onBackPressed() {
        onHeaderBackClick(null)
    }

    private fun updateBackButton() {
        if (isWebInfoInitialized() && webInfo.isBackButtonHidden) return
        val canGoBack = currentWebView.canGoBack() || (webViewContainer?.childCount ?: 0) > 1
        backButton?.visibility = if (canGoBack) View.VISIBLE else View.INVISIBLE
    }

    // ---------------------------------------------------------------------------------------------
    // NUIWebViewListener
    // ---------------------------------------------------------------------------------------------

    override fun onFinishedLoading(url: String?) {
        updateBackButton()
    }

    override fun onReceivedError(url: String?, result: NUIError?) {
        updateBackButton()
    }

    override fun onDestroy() {
        toolbarHandler.removeCallbacks(hideToolbarRunnable)
        super.onDestroy()
    }

    override fun onDismiss(dialog: android.content.DialogInterface?) {
        super.onDismiss(dialog)
        val listener = closeListener
        closeListener = null
        listener?.invoke(screenName, 0)
    }

    companion object {
        const val KEY_WEB_INFO = "webInfo"
        private const val TOOLBAR_VISIBLE_MILLIS = 3000L
    }
}
