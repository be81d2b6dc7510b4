package com.callalin.platform.ui.board

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.FrameLayout
import android.widget.ImageButton
import com.bumptech.glide.Glide
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Promotion
import com.callalin.platform.ui.R
import com.callalin.platform.ui.board.EventBuilderErrorCode.Companion.errorMessage
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.web.NUIWebDialogBase
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface

/**
 * The event builder page in a full-screen web dialog. The page talks to the game through the
 * "EventBuilder" script interface; when the dialog closes, the listener gets one result: the code,
 * the message, the meta and pid of a chosen item, and the link type that chose it.
 */
internal class NUIEventBuilderDialog : NUIWebDialogBase() {
    override val screenName: String = "EventBuilder"

    private lateinit var viewModel: NUIEventBuilderViewModel
    private var listener: ((String, String, String, String, Int) -> Unit)? = null
    private var closeImageButton: ImageButton? = null

    /** What the listener is told on close; a page error or a chosen item replaces it. */
    private var closeResult: Result = Result(EventBuilderErrorCode.CLOSE_BY_WEB.code.toString(), "", "", "", EventBuilderLinkType.NONE.value)

    private data class Result(val code: String, val message: String, val meta: String, val pid: String, val linkType: Int)

    companion object {
        private const val KEY_URL = "url"

        fun newInstance(
            activity: Activity,
            eventBuilderInfo: INUIEventBuilderInfo,
            url: String,
            listener: ((String, String, String, String, Int) -> Unit)?
        ): NUIEventBuilderDialog {
            return NUIEventBuilderDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", R.style.ToyDialogThemeFullScreen)
                    putString(KEY_URL, url)
                }
                viewModel = NUIEventBuilderViewModel(eventBuilderInfo)
                this.listener = listener
            }
        }
    }

    override fun initContent(dialog: Dialog) {
        webInfo = NUIWebInfo(
            url = arguments.getString(KEY_URL, ""),
            hasTitleBar = false,
            headers = viewModel.defaultHeader.toMutableMap()
        )
        dialog.setContentView(R.layout.nui_event_builder)
        webViewContainer = dialog.findViewById<FrameLayout>(R.id.webViewContainer)?.apply {
            addView(currentWebView)
        }
        closeImageButton = dialog.findViewById(R.id.closeBtn)
        closeButton = closeImageButton
        currentWebView.addJavascriptInterface(jsInterface)
        super.initContent(dialog)
    }

    override fun onReceivedError(url: String?, result: NUIError?) {
        super.onReceivedError(url, result)
        val activity = activity ?: return
        viewModel.onReceivedError(activity, result?.code ?: 0, result?.message.orEmpty(), url.orEmpty()) { code, message, meta, pid, linkType ->
            closeWith(Result(code, message, meta, pid, linkType))
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        val result = closeResult
        listener?.invoke(result.code, result.message, result.meta, result.pid, result.linkType)
        listener = null
    }

    private fun closeWith(result: Result) {
        closeResult = result
        dismissAllowingStateLoss()
    }

    /** Script calls arrive off the main thread; each answer is a call to the page's callback. */
    private fun answer(callback: String, data: String) {
        activity?.runOnUiThread {
            currentWebView.webView.evaluateJavascript(jsInterface.makeJavaScript(callback, data), null)
        }
    }

    private fun openLink(activity: Activity, linkType: EventBuilderLinkType, url: String, meta: String, pid: String): NUIError {
        return when (linkType) {
            EventBuilderLinkType.URL_WEBVIEW -> {
                NUIWeb.showWeb(activity, NUIWebInfo(url))
                NUIError(0, "")
            }
            EventBuilderLinkType.URL_BROWSER -> try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                NUIError(0, "")
            } catch (e: ActivityNotFoundException) {
                ToyLog.e(Promotion.EventBuilder, "[EventBuilder] openLink: no browser for $url")
                NUIError(EventBuilderErrorCode.NO_BROWSER_FOUND.code, EventBuilderErrorCode.NO_BROWSER_FOUND.errorMessage(activity))
            }
            EventBuilderLinkType.META, EventBuilderLinkType.META_PURCHASED -> {
                closeWith(Result(EventBuilderErrorCode.CLOSE_BY_WEB.code.toString(), "", meta, pid, linkType.value))
                NUIError(0, "")
            }
            EventBuilderLinkType.NONE -> NUIError(
                EventBuilderErrorCode.INVALID_LINK_TYPE.code,
                EventBuilderErrorCode.INVALID_LINK_TYPE.errorMessage(activity)
            )
        }
    }

    private val jsInterface = object : NUIEventBuilderJSInterface, NUIWebJavascriptInterface {
        override val name: String = "EventBuilder"

        @JavascriptInterface
        override fun doNotShowToday(placementSlug: String, state: String, callback: String) {
            answer(callback, viewModel.doNotShowToday(placementSlug, state))
        }

        @JavascriptInterface
        override fun setCloseButtonImage(imageUrl: String) {
            activity?.runOnUiThread {
                closeImageButton?.let { Glide.with(it).load(imageUrl).into(it) }
            }
        }

        @JavascriptInterface
        override fun getOptionalInfo(callback: String) {
            answer(callback, viewModel.eventBuilderInfo.optionalInfo ?: "{}")
        }

        @JavascriptInterface
        override fun getLocale(callback: String) {
            answer(callback, viewModel.getLocale())
        }

        @JavascriptInterface
        override fun getUserInfo(callback: String) {
            answer(callback, viewModel.getUserInfo())
        }

        @JavascriptInterface
        override fun getServerRegion(callback: String) {
            answer(callback, viewModel.getServerRegion())
        }

        @JavascriptInterface
        override fun getBillingMeta(callback: String) {
            answer(callback, viewModel.eventBuilderInfo.billingMeta ?: "{}")
        }

        @JavascriptInterface
        override fun getBillingServicePayload(callback: String) {
            answer(callback, viewModel.eventBuilderInfo.billingServicePayload ?: "{}")
        }

        @JavascriptInterface
        override fun openLink(linkOptions: String, callback: String) {
            val activity = activity ?: return
            activity.runOnUiThread {
                val error = viewModel.openLink(activity, linkOptions) { linkType, url, meta, pid ->
                    openLink(activity, linkType, url, meta, pid)
                }
                answer(callback, viewModel.createOpenLinkCallbackJavaScript(error))
            }
        }

        /** The page's own failure closes it; an unknown code reads as a front-end failure. */
        @JavascriptInterface
        override fun errorCallback(errorCode: String, message: String, reqId: String) {
            val activity = activity ?: return
            ToyLog.e(Promotion.EventBuilder, "[EventBuilder] errorCallback: $errorCode $message $reqId")
            val code = EventBuilderErrorCode.from(errorCode.toIntOrNull() ?: -1)
            activity.runOnUiThread {
                closeWith(Result(code.code.toString(), code.errorMessage(activity), "", "", EventBuilderLinkType.NONE.value))
            }
        }
    }
}
