/*
 * Exposes GSInAppWeb to callers that pass nullable handles and JSON strings. Settings and requests
 * are decoded with NXPJsonUtil into NXPWebSettings or GSInAppWebRequestInfo, and settings go back
 * out as JSON. A null web makes each call do nothing, or return false or "{}". Parse errors are
 * caught and replaced by defaults such as a plain GSInAppWeb or an about:blank request. Scheme
 * actions in a request get lambdas that forward to the given NXPWebSchemeActionListener.
 */
package kr.co.callalin.npaccount.jnisupport

import android.app.Activity

import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.utils.NXPJsonUtil

import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.npaccount.web.GSInAppWeb
import kr.co.callalin.npaccount.web.GSInAppWebRequestInfo
import kr.co.callalin.npaccount.web.NXPWebSettings
import kr.co.callalin.npaccount.web.listener.GSWebListener

/**
 * GSInAppWeb JNI Support Class.
 */
internal object GSWebJNISupport {
    /**
     * Uses margins and tag from the settings JSON; an empty string, a null parse result or a
     * thrown error all give GSInAppWeb() with no arguments.
     */
    fun create(webSettingsStr: String): GSInAppWeb {
        if (webSettingsStr.isNotEmpty()) {
            try {
                NXPJsonUtil.fromObject<NXPWebSettings>(webSettingsStr)?.let {
                    return GSInAppWeb(
                        it.margins,
                        it.tag
                    )
                }
            } catch (e: Throwable) {
            }
        }

        return GSInAppWeb()
    }

    /**
     * Copies marginSetting and tag into a new NXPWebSettings and serializes it; a null web or any
     * thrown error returns "{}".
     */
    fun getWebSettings(web: GSInAppWeb?): String {
        return try {
            web?.run {
                NXPJsonUtil.toJsonString(NXPWebSettings().apply {
                    margins = marginSetting
                    tag = this@run.tag
                }).orEmptyJsonString()
            } ?: "{}"
        } catch (e: Throwable) {
            "{}"
        }
    }

    /**
     * Only margins are applied and tag is ignored; a null parse result fails at !!, is caught, and
     * leaves the web unchanged.
     */
    fun setWebSettings(web: GSInAppWeb?, settingsStr: String?) {
        try {
            web?.apply {
                NXPJsonUtil.fromObject<NXPWebSettings>(settingsStr.orEmptyJsonString()).also {
                    marginSetting = it!!.margins
                }
            }
        } catch (e: Throwable) {
        }
    }


    private fun loadWithRequest(web: GSInAppWeb, request: GSInAppWebRequestInfo) {
        web.load(request)
    }

     /**
      * A null url is loaded as an empty string.
      */
     fun loadUrl(web: GSInAppWeb?, url: String? = "") {
        web?.apply {
            loadWithRequest(this, GSInAppWebRequestInfo(url.orEmpty()))
        }
    }

     /**
      * A null request string skips parsing; a failed or null parse loads about:blank.
      */
     fun loadRequest(web: GSInAppWeb?, requestString: String? = "{}", listener: NXPWebSchemeActionListener? = null) {
        var requestInfo: GSInAppWebRequestInfo? = null
        if (requestString != null) {
            try {
                requestInfo = NXPJsonUtil.fromObject<GSInAppWebRequestInfo>(requestString)?.apply {
                    // Values are replaced only when a listener is given; without one, the entries
                    // keep whatever the JSON decoded.
                    schemeActions?.entries?.forEach {
                        if (listener != null) {
                            it.setValue { scheme, schemeData ->
                                listener.actionPerformed(scheme, schemeData)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
        // Parsing still runs when web is null, but nothing is loaded.
        if (web != null) {
            loadWithRequest(
                web, requestInfo ?: GSInAppWebRequestInfo(
                    "about:blank"
                )
            )
        }
    }

    fun canGoBack(web: GSInAppWeb?): Boolean {
        return web?.run {
            canGoBack()
        } ?: false
    }

    fun goBack(web: GSInAppWeb?) {
        web?.run {
            goBack()
        }
    }

    fun close(web: GSInAppWeb?) {
        web?.run {
            close()
        }
    }

    private fun showWithRequest(
        web: GSInAppWeb,
        activity: Activity,
        request: GSInAppWebRequestInfo
    ) {
        web.show(activity, request)
    }

    /**
     * A null url falls back to about:blank, as the default does.
     */
    fun showWithUrl(
        web: GSInAppWeb?,
        activity: Activity,
        url: String? = "about:blank",
    ) {
        web?.run {
            showWithRequest(this, activity, GSInAppWebRequestInfo(url ?: "about:blank"))
        }
    }

    /**
     * Unlike loadRequest, an empty string is also skipped here and shows about:blank.
     */
    fun showWithRequest(
        web: GSInAppWeb?,
        activity: Activity,
        requestString: String?,
        listener: NXPWebSchemeActionListener?,
    ) {
        var requestInfo: GSInAppWebRequestInfo? = null
        if (!requestString.isNullOrEmpty()) {
            try {
                requestInfo = NXPJsonUtil.fromObject<GSInAppWebRequestInfo>(requestString)?.apply {
                    schemeActions?.entries?.forEach {
                        if (listener != null) {
                            it.setValue { scheme, schemeData ->
                                listener.actionPerformed(scheme, schemeData)
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
        if (web != null) {
            showWithRequest(
                web, activity, requestInfo ?: GSInAppWebRequestInfo(
                    "about:blank"
                )
            )
        }
    }

    fun setCloseListener(web: GSInAppWeb?, listener: NPCloseListener?) {
        web?.run {
            setOnCloseListener(listener)
        }
    }

    /**
     * With a null web, nothing is registered; with a null listener, the registered callback does
     * nothing; the other listener setters below behave the same way.
     */
    fun setOnStartedLoadingListener(web: GSInAppWeb?, listener: GSWebListener?) {
        web?.setOnStartedLoadingListener {
            listener?.onResult(it)
        }
    }

    fun setOnReceivedErrorListener(web: GSInAppWeb?, listener: GSWebListener?) {
        web?.setOnReceivedErrorListener {
            listener?.onResult(it)
        }
    }

    fun setOnFinishedLoadingListener(web: GSInAppWeb?, listener: GSWebListener?) {
        web?.setOnFinishedLoadingListener {
            listener?.onResult(it)
        }
    }

    fun setOnEnteredFullscreenListener(web: GSInAppWeb?, listener: GSWebListener?) {
        web?.setOnEnteredFullscreenListener {
            listener?.onResult(it)
        }
    }

    fun setOnExitedFullscreenListener(web: GSInAppWeb?, listener: GSWebListener?) {
        web?.setOnExitedFullscreenListener {
            listener?.onResult(it)
        }
    }
}
