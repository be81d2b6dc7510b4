/*
 * Handles WebView chrome callbacks for a hosting activity. JavaScript alert and confirm popups
 * become NUIAlertDialogs, file inputs open NUIFileChooser, and fullscreen custom views and new
 * windows go to the delegate. The activity is held weakly and must be running before any dialog is
 * built; when it is gone, popups resolve at once with no UI. Every dialog shown is recorded in
 * alertDialogList so closeAllAlertDialogs can dismiss them together. onShowCustomView sets
 * customView and customViewCallback and onHideCustomView clears them, so only one custom view is
 * tracked at a time.
 */
package com.callalin.platform.ui.web

import android.app.Activity
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.callalin.core.toylog.ToyLog
import com.callalin.core.util.NXActivityUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientContainerChecker
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientDelegate

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

internal open class NUIWebChromeClient(activity: Activity?) : WebChromeClient() {
    /**
     * Keeps the activity weakly, so a WebView that lives longer does not keep it alive. The
     * reference is built on first use from the constructor argument, and get() may return null
     * later.
     */
    private val weakActivity: WeakReference<Activity?> by lazy { WeakReference(activity) }
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    var delegate: NUIWebChromeClientDelegate? = null
    var fileChooserPermissionTitle: String? = null

    /**
     * Copy-on-write, so closeAllAlertDialogs can iterate while callbacks add dialogs. Within this
     * class, entries leave only through closeAllAlertDialogs.
     */
    val alertDialogList: CopyOnWriteArrayList<NUIAlertDialog> = CopyOnWriteArrayList()

    /**
     * Dismisses each recorded dialog, then clears the list. Dialogs the user already answered stay
     * in the list until this runs, so dismiss may reach them again.
     */
    fun closeAllAlertDialogs() {
        alertDialogList.forEach { it.dismiss() }
        alertDialogList.clear()
    }


    private fun showFileChooser(activity: Activity, acceptType: String, fileChooserListener: NUIFileChooserListener) {
        NUIFileChooser.show(activity, fileChooserPermissionTitle, acceptType, fileChooserListener)
    }

    override fun onCloseWindow(window: WebView) {
        delegate?.closeWindow()
    }

    override fun onHideCustomView() {
        ToyLog.dd("onHideCustomView")
        // Tells WebView the custom view is gone before the delegate removes it. Resetting both
        // fields afterwards lets a later onShowCustomView be accepted.
        if (customViewCallback != null) {
            customViewCallback!!.onCustomViewHidden()
        }
        if (customView !== null) {
            delegate?.onHideCustomView(customView!!, customViewCallback)
        }
        customView = null
        customViewCallback = null
    }

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        // With no delegate, or a null container, returning false tells WebView no window was
        // created.
        val container: NUIWebView = delegate?.createWindow() ?: return false
        (resultMsg.obj as WebView.WebViewTransport).webView = container.webView
        // Hands the new WebView back through the transport message; sending the message completes
        // window creation.
        resultMsg.sendToTarget()

        return true
    }

    override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // With no running activity, true is still returned so WebView shows no default dialog,
        // and the confirm resolves as cancel.
        val activity = weakActivity.get()?.takeIf { NXActivityUtil.isRunningActivity(it) } ?: run {
            result.cancel()
            return true
        }
        // Yes confirms, while No or the cancel listener cancels, so the JsResult resolves on
        // whichever path the user takes.
        NUIAlertDialog(activity).apply {
            setMessage(message)
            setPositiveButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.yes), object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    result.confirm()
                }
            })
            setNegativeButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.no), object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    result.cancel()
                }
            })
            setOnCancelListener { result.cancel() }
            create()
        }.run {
            // The dialog is shown first and then recorded, so closeAllAlertDialogs can dismiss it
            // later.
            show()
            alertDialogList.add(this)
        }
        return true
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback?) {
        ToyLog.dd("onShowCustomView: $view, $callback")
        // While a custom view is already active, a new request is refused by hiding it through its
        // own callback, and the current view stays.
        if (customView != null) {
            if (callback != null) {
                callback.onCustomViewHidden()
            }
            return
        }

        customView = view
        customViewCallback = callback
        delegate?.onShowCustomView(view, callback)
    }

    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        ToyLog.dd("jsAlert view:${view}, url:${url}, message:${message}")
        // With no running activity, the alert is confirmed immediately, and returning true keeps
        // WebView from showing its own dialog.
        val activity = weakActivity.get()?.takeIf { NXActivityUtil.isRunningActivity(it) } ?: run {
            result.confirm()
            return true
        }
        // 컨테이너가 dismiss 상태라면 새로운 Alert이 등록되지 않도록 한다.
        if ((delegate as? NUIWebChromeClientContainerChecker)?.didDismiss() == true) {
            ToyLog.d("jsAlert popup ignored. url:$url, message:$message")
            result.confirm()
        } else {
            // The button and the cancel listener both confirm, since an alert has only one
            // outcome.
            NUIAlertDialog(activity).apply {
                setMessage(message)
                setPositiveButton(NUILocaleManager.localizedContext(activity.applicationContext).getString(R.string.confirm), object : NUIClickListener() {
                    override fun onSwallowClick(view: View) {
                        result.confirm()
                    }
                })
                setOnCancelListener { result.confirm() }

                create()
            }.run {
                show()
                alertDialogList.add(this)
            }
        }
        return true
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        weakActivity.get()?.takeIf { NXActivityUtil.isRunningActivity(it) }?.let { activity ->
            showFileChooser(activity, fileChooserParams.acceptTypes.joinToString(" "), object : NUIFileChooserListener {
                override fun onReceiveResult(result: String?) {
                    // A non-empty result becomes a one-element Uri array. Null or empty passes
                    // null, which WebView treats as a cancelled chooser.
                    filePathCallback.onReceiveValue(
                        if (result?.isNotEmpty() == true) arrayOf(Uri.parse(result)) else null
                    )
                }
            })
            return true
        }
        // Returning false tells WebView the chooser request was not handled here, and
        // filePathCallback goes unused.
        return false
    }
}
