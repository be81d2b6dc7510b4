/*
 * Wraps the platform in-app web view so that callers use GSInAppWebRequestInfo and Kotlin lambdas
 * instead of platform types. Construction builds the NUIInAppWeb with the given margins and tag,
 * and installs one NUIWebViewListener on it. That listener forwards each web event to whichever
 * lambda is stored at that moment, wrapped in an NXPToyWebResult tagged as an in-app web request.
 * Requests are converted to NUIWebURLRequest before load or show, so listener setters can be
 * called in any order relative to them.
 */
package kr.co.callalin.npaccount.web

import android.app.Activity
import android.graphics.Rect
import com.callalin.core.requestpostman.constants.NXToyRequestTag
import com.callalin.platform.ui.board.NUIInAppWeb
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.web.NUIWebSettings
import com.callalin.platform.ui.web.NUIWebURLRequest
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult
import kr.co.callalin.npaccount.listener.NPCloseListener
import kr.co.callalin.npaccount.web.result.NXPToyWebResult

class GSInAppWeb @JvmOverloads constructor(
  marginSetting: Rect = Rect(0, 0, 0, 0),
  val tag: String = "DefaultWeb"
) {

  //region in-app web vars
  private val nuiInAppWeb: NUIInAppWeb = NUIInAppWeb().apply {
    // Inside apply, this is the new NUIInAppWeb, so the forwarding listener is attached before any
    // caller can reach the view.
    webSettings = NUIWebSettings(marginSetting, tag)
    setWebListener(this)
  }
  //endregion

  // region listeners
  private var enteredFullscreenListener : ((NXPToyWebResult) ->kotlin.Unit)? = null
  /**
   * A null field means events of that kind are dropped; the field is read again on each event.
   */
  private var exitedFullscreenListener : ((NXPToyWebResult) ->kotlin.Unit)? = null
  private var finishedLoadingListener : ((NXPToyWebResult) ->kotlin.Unit)? = null
  private var receivedErrorListener : ((NXPToyWebResult) ->kotlin.Unit)? = null
  private var startedLoadingListener : ((NXPToyWebResult) ->kotlin.Unit)? = null
  // endregion

  private fun setWebListener(inappWeb: NUIInAppWeb) {
    inappWeb.webViewListener = object : NUIWebViewListener {
      override fun onEnteredFullscreen() {
        enteredFullscreenListener?.invoke(NXPToyWebResult().also {
          it.requestTag = NXToyRequestTag.InAppWebView.value
        })
      }

      override fun onExitedFullscreen() {
        exitedFullscreenListener?.invoke(NXPToyWebResult().also {
          it.requestTag = NXToyRequestTag.InAppWebView.value
        })
      }

      override fun onFinishedLoading(url: String?) {
        finishedLoadingListener?.invoke(NXPToyWebResult().also {
          it.result.url = url
          it.requestTag = NXToyRequestTag.InAppWebView.value
        })
      }

      override fun onReceivedError(url: String?, result: NUIError?) {
        // Code, message and detail come from the NUIError, falling back to 0 and empty strings
        // when it or its fields are null, and the tag goes through the constructor.
        receivedErrorListener?.invoke(NXPToyWebResult(result?.code?:0, result?.message.orEmpty(), result?.detail.orEmpty(), NXToyRequestTag.InAppWebView.value).also{
          it.result.url = url
        })
      }

      override fun onStartedLoading(url: String?) {
        startedLoadingListener?.invoke(NXPToyWebResult().also {
          it.result.url = url
          it.requestTag = NXToyRequestTag.InAppWebView.value
        })
      }
    }
  }

  /**
   * Headers are copied as is, each scheme action lambda is wrapped in a
   * NUIWebSchemeActionListener, and both link URL lists are added in list order.
   */
  private fun toNuiWebUrlRequest(request: GSInAppWebRequestInfo): NUIWebURLRequest {
    return NUIWebURLRequest(request.url).also {
      it.requestHeader = request.requestHeader

      for (entry in request.schemeActions) {
        it.putSchemeAction(entry.key, object : NUIWebSchemeActionListener {
          override fun actionPerformed(scheme: String, schemeData: String) {
            entry.value.invoke(scheme, schemeData)
          }
        })
      }

      for (url in request.webLinkURLs) {
        it.addWebLinkURL(url)
      }

      for (url in request.inAppWebLinkURLs) {
        it.addInAppWebLinkURL(url)
      }
    }
  }

  /**
   * The built request holds only the URL, so its headers, scheme actions and link lists stay
   * empty.
   */
  fun load(url: String) {
    load(GSInAppWebRequestInfo(url))
  }

  fun load(request: GSInAppWebRequestInfo) {
    nuiInAppWeb.load(toNuiWebUrlRequest(request))
  }

  /**
   * The raw URL goes straight to the platform, so no headers, scheme actions or link URLs from a
   * GSInAppWebRequestInfo apply here.
   */
  fun show(activity: Activity, url: String) {
    nuiInAppWeb.show(activity, url)
  }
  fun show(activity: Activity, request: GSInAppWebRequestInfo) {
    nuiInAppWeb.show(activity, toNuiWebUrlRequest(request))
  }

  fun close() {
    nuiInAppWeb.close()
  }

  fun canGoBack(): Boolean = nuiInAppWeb.canGoBack()

  fun goBack() {
    nuiInAppWeb.goBack()
  }

  /**
   * The getter reads margins from the current settings, while the setter replaces the whole
   * NUIWebSettings and keeps the tag given at construction.
   */
  var marginSetting : Rect
    get() = nuiInAppWeb.webSettings.margins
    set(newSetting) {
      nuiInAppWeb.webSettings = NUIWebSettings(newSetting, tag)
    }

  fun setOnEnteredFullscreenListener(listener: ((NXPToyWebResult) -> Unit)?) {
    enteredFullscreenListener = listener
  }

  fun setOnExitedFullscreenListener(listener: ((NXPToyWebResult) -> Unit)?) {
    exitedFullscreenListener = listener
  }

  fun setOnFinishedLoadingListener(listener: ((NXPToyWebResult) -> Unit)?) {
    finishedLoadingListener = listener
  }

  fun setOnReceivedErrorListener(listener: ((NXPToyWebResult) -> Unit)?) {
    receivedErrorListener = listener
  }

  fun setOnStartedLoadingListener(listener: ((NXPToyWebResult) -> Unit)?) {
    startedLoadingListener = listener
  }

  /**
   * Even a null listener installs a close callback, which then does nothing; the result carries
   * the tag as screenName.
   */
  fun setOnCloseListener(listener: NPCloseListener?) {
    nuiInAppWeb.closeListener = {
      listener?.onClose(NXToyCloseResult().also{
        it.screenName = tag
        it.requestTag = NXToyRequestTag.InAppWebView.value
      })
    }
  }
}
