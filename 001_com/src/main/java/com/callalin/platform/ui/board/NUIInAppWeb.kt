package com.callalin.platform.ui.board

import android.app.Activity
import com.callalin.platform.ui.web.NUIInAppWebFragment
import com.callalin.platform.ui.web.NUIWebSettings
import com.callalin.platform.ui.web.NUIWebURLRequest
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Holds in-app web state and passes each command to the screen as a value of screenActionFlow.
 */
class NUIInAppWeb {

    /**
     * Every command is buffered and reaches the screen in order, so GO_BACK sent twice in a row goes
     * back twice. The latest one is replayed to a screen that starts collecting later.
     */
    internal val screenActionFlow = MutableSharedFlow<NUIInAppWebScreenAction>(replay = 1, extraBufferCapacity = Channel.UNLIMITED)
        .apply { tryEmit(NUIInAppWebScreenAction.IDLE) }

    var canGoBack = false

    var request: NUIWebURLRequest = NUIWebURLRequest("about:blank")
        set(value) {
            field = value
            screenActionFlow.tryEmit(NUIInAppWebScreenAction.LOAD(value))
        }

    var webSettings: NUIWebSettings = NUIWebSettings()
        set(value) {
            field = value
            screenActionFlow.tryEmit(NUIInAppWebScreenAction.SETTING(value))
        }

    /**
     * WebView close 리스너
     */
    var closeListener: (() -> Unit)? = null

    /**
     * 웹뷰 리스너 등록
     */
    var webViewListener: NUIWebViewListener? = null

    /**
     * 웹페이지 로드 - request 객체 사용
     */
    fun load(request: NUIWebURLRequest) {
        this.request = request
    }

    /**
     * 웹페이지 로드 - url 사용
     */
    fun load(url: String) {
        // Copies the current request with the new url, keeping its other settings.
        val updatedRequest = request.copy(url = url).also {
            it.requestHeader = request.requestHeader
            it.schemeActions.putAll(request.schemeActions)
            it.webLinkURLs.addAll(request.webLinkURLs)
            it.inAppWebLinkURLs.addAll(request.inAppWebLinkURLs)
        }
        load(updatedRequest)
    }

    fun show(activity: Activity, request: NUIWebURLRequest) {
        // Fragment transactions need the main thread. The fragment is added over
        // android.R.id.content, tagged with webSettings.tag.
        MainScope().launch {
            val fragment = NUIInAppWebFragment.newInstance(this@NUIInAppWeb)
            activity.fragmentManager.beginTransaction().add(android.R.id.content, fragment, webSettings.tag).commit()
            // The request setter sends LOAD.
            this@NUIInAppWeb.request = request
        }
    }

    fun show(activity: Activity, url :String) {
        this.show(activity, NUIWebURLRequest(url))
    }

    fun canGoBack() = canGoBack

    fun goBack() {
        screenActionFlow.tryEmit(NUIInAppWebScreenAction.GO_BACK)
    }

    fun close() {
        screenActionFlow.tryEmit(NUIInAppWebScreenAction.CLOSE)
    }

}
