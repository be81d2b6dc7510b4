package com.callalin.platform.ui.web

import android.app.Fragment
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Web
import com.callalin.platform.ui.board.NUIInAppWeb
import com.callalin.platform.ui.board.NUIInAppWebScreenAction
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.web.interfaces.NUIWebChromeClientContainerChecker
import com.callalin.platform.ui.web.interfaces.NUIWebViewListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * InAppWebView 를 표시하는 화면으로서 Fragment 를 상속받음
 * Fragment 를 상속 받기 때문에 [android.app.FragmentManager] 를 활용하여 화면을 관리할 수 있습니다.
 *
 * @property nuiInAppWeb InAppWebView 화면의 속성 정보
 * @property progressView 로딩 화면을 표시하는 [NUIProgressBar]
 *
 * @constructor InAppWebView 화면을 생성하는 생성자
 */
class NUIInAppWebFragment : Fragment(), NUIProgressView<NUIProgressBar> {

    lateinit var nuiInAppWeb: NUIInAppWeb

    /** Coroutine scope tied to the fragment's view lifecycle, cancelled in [onDestroyView]. */
    private var viewScope: CoroutineScope? = null

    /** WebView saved state bundles preserved across configuration changes (rotation). */
    private val savedWebViewStates = mutableListOf<Bundle>()

    /** Fullscreen custom view currently attached to the window root, if any. */
    private var fullscreenView: View? = null

    /**
     * Checks whether the container holds 2 or more WebViews.
     * An InAppWebView fragment always has one WebView; a second indicates an active popup.
     */
    private fun containsWebViews(viewGroup: ViewGroup): Boolean {
        // The base WebView is always the first child, so a count above 1 means at least one popup
        // is open.
        return viewGroup.children.count { it is NUIWebView } > 1
    }

    /**
     * Creates a new [NUIWebView] fully configured with this fragment's listeners and layout settings.
     * Used for initial creation, stored-state restore, and popup windows.
     */
    private fun createWebView(): NUIWebView {
        return NUIWebView(activity).apply {
            webViewListener = _webViewListener
            chromeClient.delegate = chromeClientDelegate
            // Before nuiInAppWeb is set, the WebView keeps its default layout params.
            if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                setWebViewLayout(this, nuiInAppWeb.webSettings)
            }
        }
    }

    /**
     * Returns the currently active (topmost) [NUIWebView], or null if none exists.
     */
    private fun currentWebViewOrNull(): NUIWebView? {
        // Popups are appended after the base WebView, so the last WebView child is the one on top.
        return webViewContainer?.children?.filterIsInstance<NUIWebView>()?.lastOrNull()
    }

    /**
     * WebView 의 델리게이트 설정 함수
     */
    private val chromeClientDelegate: NUIWebChromeClientContainerChecker
        get() {
            return object : NUIWebChromeClientContainerChecker {
                override fun closeWindow() {
                    webViewContainer?.apply {
                        // A close request from the base WebView does nothing; only popups are
                        // removed here.
                        if (containsWebViews(this)) {
                            removeLastWebView(this)
                        }
                    }
                }

                override fun createWindow(): NUIWebView {
                    val createdWebView = createWebView()
                    webViewContainer?.addView(createdWebView)

                    return createdWebView
                }

                override fun didDismiss(): Boolean {
                    // This is true only when the fragment is neither added nor visible.
                    return !isAdded && !isVisible
                }

                override fun onHideCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
                    fullscreenView = null
                    val webView = currentWebViewOrNull()
                    webView?.visibility = View.VISIBLE
                    view.parent?.let { parent ->
                        if (parent is ViewGroup) {
                            parent.removeView(view)
                        }
                    }
                    // view callback
                    if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                        nuiInAppWeb.webViewListener?.onExitedFullscreen()
                    }
                }

                override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback?) {
                    // The fullscreen view goes on the window's root view rather than the
                    // container, so it covers the whole window and ignores the WebView margins.
                    val decor = this@NUIInAppWebFragment.view?.rootView as? ViewGroup
                    decor?.apply {
                        val webView = currentWebViewOrNull()
                        webView?.visibility = View.GONE
                        addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        fullscreenView = view
                        // view callback
                        if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                            nuiInAppWeb.webViewListener?.onEnteredFullscreen()
                        }
                    }
                }

            }
        }

    private val webViewContainer: FrameLayout?
        get() = view as? FrameLayout


    /**
     * 새로운 Fragment 를 생성
     */
    companion object {
        /**
         * @suppress
         */
        internal fun newInstance(nuiInAppWeb: NUIInAppWeb): NUIInAppWebFragment {
            return NUIInAppWebFragment().also { fragment ->
                fragment.nuiInAppWeb = nuiInAppWeb
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Retain this fragment across activity configuration changes
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(Color.TRANSPARENT)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment recreated by the framework rather than through newInstance has no
        // nuiInAppWeb, so it removes itself instead of showing an empty screen.
        if (!this::nuiInAppWeb.isInitialized) {
            ToyLog.e(Web.IN_APP_WEB_VIEW, "NUIInAppWeb should be initialized. close restored fragment.")
            close()
            return
        }

        val container = view as FrameLayout

        if (savedWebViewStates.isEmpty()) {
            // Fresh creation — create WebView through the centralized factory
            val newWebView = createWebView()
            newWebView.load(nuiInAppWeb.request)
            container.addView(newWebView)
        } else {
            // Recreation after screen rotation — restore states for ALL saved WebViews
            savedWebViewStates.forEach { state ->
                val restoredWebView = createWebView()
                // Restored WebViews get their history back from the bundle and are not given
                // nuiInAppWeb.request again.
                restoredWebView.webView.restoreState(state)
                container.addView(restoredWebView)
            }
            // Clearing the list makes a later fresh view load nuiInAppWeb.request instead of
            // restoring old states.
            savedWebViewStates.clear()
        }

        // Handle screen actions requested through NUIInAppWeb while the view exists
        val scope = MainScope()
        viewScope = scope
        scope.launch {
            nuiInAppWeb.screenActionFlow.collect { action ->
                when (action) {
                    NUIInAppWebScreenAction.IDLE -> { }

                    NUIInAppWebScreenAction.CLOSE -> close()

                    NUIInAppWebScreenAction.GO_BACK -> goBack()

                    is NUIInAppWebScreenAction.LOAD -> currentWebViewOrNull()?.load(action.request)

                    NUIInAppWebScreenAction.REFRESH -> currentWebViewOrNull()?.refresh()

                    is NUIInAppWebScreenAction.SETTING -> webViewContainer?.setWebViewsLayout(action.settings)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Only the top WebView is resumed; the ones below keep their current state.
        currentWebViewOrNull()?.onResume()
    }

    override fun onPause() {
        super.onPause()

        currentWebViewOrNull()?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancel view-lifecycle coroutines so no action is handled against a destroyed view
        viewScope?.cancel()
        viewScope = null

        // Detach any fullscreen custom view still shown on the window root
        fullscreenView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        fullscreenView = null

        // True only for a retained fragment whose activity is being recreated for a configuration
        // change. If the fragment is being removed, nothing is saved and every WebView is
        // destroyed.
        val isChanging = retainInstance &&
            !isRemoving &&
            activity?.isChangingConfigurations == true

        // Snapshot all WebViews whose state must be cleaned up
        val allWebViews = webViewContainer?.children?.filterIsInstance<NUIWebView>()?.toList() ?: emptyList()

        // Preserve saved state BEFORE removing views, if recreating after rotation.
        // saveState() returns null when the WebView hasn't loaded a page yet;
        // only bundles with actual data are stored.
        savedWebViewStates.clear()
        // Each saved bundle lands in the list in container order, so onViewCreated restores the
        // base WebView first and any popups above it. A WebView whose saveState returns null is
        // skipped, so the restored stack can be shorter than the original.
        if (isChanging) {
            allWebViews.forEach { webView ->
                val bundle = Bundle()
                if (webView.webView.saveState(bundle) != null) {
                    savedWebViewStates.add(bundle)
                }
            }
        }

        // Detach views from container so they can be fully destroyed
        webViewContainer?.removeAllViews()

        // Release memory back to the platform — covers ALL WebViews
        allWebViews.forEach { teardown(it) }
    }

    /**
     * WebView 와 연결을 해제하고 리소스를 제거하는 함수
     * WebView 를 생성하면 해당 함수를 같이 호출하여 WebView 를 삭제할 때 메모리에 안전하게 호출해야 함
     * @param view 연결을 해체 할 웹뷰
     */
    private fun teardown(view: NUIWebView) {
        // The listener and delegate are cleared before destroy, so late callbacks cannot reach
        // this fragment.
        view.stopLoading()
        view.webViewListener = null
        view.chromeClient.delegate = null
        view.destroy()
    }

    /**
     * WebView 를 삭제하고 WebView 관련 리소스를 해제하는 함수
     * @param viewGroup 삭제할 WebView 를 포함하고 있는 [ViewGroup]
     */
    private fun removeLastWebView(viewGroup: ViewGroup) {
        val webViewToRemove = viewGroup.children.filterIsInstance<NUIWebView>().lastOrNull()
        if (webViewToRemove != null) {
            viewGroup.removeView(webViewToRemove)
            // Teardown is posted so the WebView is destroyed only after removeView has returned
            // and the current callback has unwound.
            viewGroup.post { teardown(webViewToRemove) }
        }

        // WebView 의 상태 값을 초기화
        if (this::nuiInAppWeb.isInitialized) {
            nuiInAppWeb.canGoBack = canGoBack()
            nuiInAppWeb.screenActionFlow.tryEmit(NUIInAppWebScreenAction.IDLE)
        }
    }

    /**
     * WebView 의 레이아웃을 설정하는 함수
     * WebView 의 레이아웃 배치 기법은 [FrameLayout] 을 사용합니다.
     * 따라서 다른 레이아웃 배치 기법을 사용하면 에러가 발생합니다.
     * @param view 레이아웃을 설정할 WebView
     * @param settings InAppWebView 화면 설정 정보
     */
    private fun setWebViewLayout(view: View, settings: NUIWebSettings) {
        // Fresh FrameLayout params replace whatever the view had, so the cast in
        // updateLayoutParams always succeeds. Margins come from settings, for example left 16
        // becomes marginStart 16.
        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        view.updateLayoutParams<FrameLayout.LayoutParams> {
            marginStart = settings.margins.left
            marginEnd = settings.margins.right
            topMargin = settings.margins.top
            bottomMargin = settings.margins.bottom
        }

        // WebView 의 상태 값을 초기화
        if (this::nuiInAppWeb.isInitialized) {
            // IDLE is sent once the action is handled, so the action is no longer the value
            // replayed to a later view.
            nuiInAppWeb.screenActionFlow.tryEmit(NUIInAppWebScreenAction.IDLE)
        }
    }


    private fun ViewGroup.setWebViewsLayout(webViewSettings: NUIWebSettings) {
        children.filterIsInstance<NUIWebView>().forEach { setWebViewLayout(it, webViewSettings) }
    }

    /**
     * WebView 상태에 따라 InAppWebView 의 Fragment 를 삭제하는 함수
     */
    fun close() {
        fragmentManager?.beginTransaction()?.apply {
            remove(this@NUIInAppWebFragment)
            // This still commits after the activity has saved its state, but the removal may not
            // survive if that state is restored.
            commitAllowingStateLoss()
        }

        if (this::nuiInAppWeb.isInitialized) {
            // 웹 상태 값 초기화
            nuiInAppWeb.screenActionFlow.tryEmit(NUIInAppWebScreenAction.IDLE)
            // WebView 가 닫혔을 때 연동되는 콜백
            nuiInAppWeb.closeListener?.invoke()
        }
    }

    /**
     * WebView 에서 이전 페이지로 이동하는 함수
     */
    fun goBack() {
        val webView = currentWebViewOrNull()
        val container = webViewContainer
        if (webView?.canGoBack() != true && container != null && containsWebViews(container)) {
            removeLastWebView(container)
        } else {
            webView?.goBack()
        }
    }

    /**
     * WebView 에서 이전 페이지로 이동이 가능한 상태인지 반환하는 함수
     * @return 이전 페이지로 이동이 가능한지에 대한 여부
     */
    fun canGoBack(): Boolean {
        // This returns true while a popup is open, even when no WebView has back history.
        return webViewContainer?.let { container ->
            containsWebViews(container) || currentWebViewOrNull()?.canGoBack() == true
        } ?: false
    }

    /**
     * [NUIProgressBar] 를 화면에 표시하는 함수 [NUIProgressView] 에 정의한 함수
     */
    override fun showProgress() {
        val webView = currentWebViewOrNull() ?: return
        // The progress bar shares the WebView's LayoutParams object, so it gets the same margins.
        val webViewParams = webView.layoutParams as? FrameLayout.LayoutParams
        if (webViewParams != null) {
            webView.progressBar?.layoutParams = webViewParams
        }
        webView.progressBar?.visibility = View.VISIBLE
    }

    override val progressView: NUIProgressBar
        // This throws when no WebView exists, such as before onViewCreated or after onDestroyView.
        get() = currentWebViewOrNull()?.progressBar
            ?: throw IllegalStateException("NUIInAppWebFragment has no active NUIWebView")

    override fun isShowingProgress(): Boolean {
        return currentWebViewOrNull()?.progressBar?.isShown ?: false
    }

    /**
     * [NUIProgressBar] 를 화면에서 숨기는 함수 [NUIProgressView] 에 정의한 함수
     */
    override fun hideProgress() {
        currentWebViewOrNull()?.progressBar?.apply {
            visibility = View.GONE
        }
    }

    /**
     * WebView 의 콜백을 관리하는 리스너
     *
     * WebView 가 생성되면 필수적으로 WebView 의 이벤트에 따라 로직을 처리하기 위해 초기화
     * 해당 로직처리 후에 비동기로 개발자가 설정한 콜백을 호출
     */
    private val _webViewListener = object : NUIWebViewListener {
        override fun onReceivedError(url: String, result: NUIError) {
            // Guard against callbacks arriving after fragment detachment
            if (!isAdded) return

            // 웹 화면 로딩 화면 숨김 처리
            hideProgress()

            if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                nuiInAppWeb.webViewListener?.onReceivedError(url, result)
            }
        }

        override fun onFinishedLoading(url: String) {
            // Guard against callbacks arriving after fragment detachment
            if (!isAdded) return

            // 웹 화면 로딩 화면 숨김 처리
            hideProgress()

            if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                // 하드웨어 키 백 버튼 동작을 결정
                nuiInAppWeb.canGoBack = canGoBack()
                nuiInAppWeb.webViewListener?.onFinishedLoading(url)

                // WebView 의 상태 값을 초기화
                nuiInAppWeb.screenActionFlow.tryEmit(NUIInAppWebScreenAction.IDLE)
            }
        }

        override fun onStartedLoading(url: String) {
            // Guard against callbacks arriving after fragment detachment
            if (!isAdded) return

            // 웹 화면 로딩 화면 표시 처리
            showProgress()

            if (this@NUIInAppWebFragment::nuiInAppWeb.isInitialized) {
                nuiInAppWeb.webViewListener?.onStartedLoading(url)
            }
        }
    }

}
