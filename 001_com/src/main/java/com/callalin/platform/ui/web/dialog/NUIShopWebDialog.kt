/*
 * Shows shop pages full screen in a web dialog with a floating toolbar that holds back and close
 * buttons, and handles link navigation in its own WebViewClient. newInstance writes the theme and
 * the web info as JSON into the arguments, and initContent parses that JSON back, builds the
 * layout and toolbar, then runs the base setup. Links that are not http, https or javascript are
 * launched as external intents. If no app handles one, the client tries a fallback URL, then a
 * market page for the intent's package, then a market page for a package mapped from its scheme.
 */
package com.callalin.platform.ui.web.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.core.view.updateLayoutParams

import com.callalin.core.util.NXToyApplicationInfoUtil
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Web
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.databinding.NuiWebFloatToolbarBinding
import com.callalin.platform.ui.web.NUIWebDialogBase
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.NUIWebView
import com.callalin.platform.ui.web.NUIWebViewClient

import java.net.URISyntaxException

/**
 * Shop 전용 웹 다이얼로그
 * 
 * - WebView: 전체 화면
 * - FloatToolbar: backBtn, closeBtn
 */
class NUIShopWebDialog : NUIWebDialogBase() {

    override val screenName: String = "webview"

    // 최초 접근 시 payment_scheme_packages 의 "scheme:package" 항목들로부터 scheme → package 맵 생성
    private val schemeToPackages: Map<String, String> by lazy {
        // Lazy, so the list is read on first use in handleActivityNotFound; toMap keeps the last
        // package when a scheme appears twice.
        NXToyApplicationInfoUtil.getPaymentSchemePackages(activity)
            .mapNotNull { entry ->
                val tokens = entry.split(":", limit = 2)
                // Splits on the first colon only, so "a:b:c" maps scheme "a" to "b:c"; an entry
                // with no colon or an empty side is logged and dropped.
                if (tokens.size == 2 && tokens[0].isNotEmpty() && tokens[1].isNotEmpty()) {
                    tokens[0] to tokens[1]
                } else {
                    ToyLog.e(Web.WEB_VIEW, "Invalid entry in payment_scheme_packages array: $entry")
                    null
                }
            }
            .toMap()
    }

    /**
     * 새 WebView 창 생성 후 툴바 visible 제어 리스너 등록
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun createWindow(): NUIWebView {
        val nuiWebView = super.createWindow()

        // When isWebInfoInitialized() is false, the window is returned without the toolbar
        // visibility listener.
        if (!isWebInfoInitialized()) {
            return nuiWebView
        }

        // WebView 터치 이벤트 시 툴바 visible 제어
        setToolbarVisibleControlListener(nuiWebView.webView)

        return nuiWebView
    }

    /**
     * Shop 전용 WebViewClient 반환
     */
    override fun getWebViewClient(): NUIWebViewClient {
        // An inner-class instance, so its fallback lookup can read this dialog's schemeToPackages.
        return ShopWebViewClient(activity)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initContent(dialog: Dialog) {
        // Reads the JSON written by newInstance; the !! makes a null result from fromObject throw
        // here.
        val webInfo = NXPJsonUtil.fromObject(arguments.getString(KEY_WEB_INFO, "{}"), NUIWebInfo::class.java)!!

        this.webInfo = webInfo
        // Reads from the webInfo assigned just above, so that assignment must come first.
        currentWebView.webView.settings.mediaPlaybackRequiresUserGesture =
            this.webInfo.mediaPlaybackRequiresUserGesture
        // binding() inflates a fresh layout and sets it as the dialog content, so it is called
        // once here.
        with(dialog.binding()) {
            setHasTitleBar(false)
            webViewContainer
                .addView(currentWebView)
            this@NUIShopWebDialog.webViewContainer = webViewContainer

            // FloatToolbar 설정 - NUIWebFloatToolbarBinding 사용
            this@NUIShopWebDialog.toolbar = toolbar
            // Inflating with the toolbar's context gives the toolbar layout that view's theme.
            val inflater = LayoutInflater.from(toolbar.context)
            
            // WebView 컨테이너를 화면 전체 높이로 확장
            webViewContainer.updateLayoutParams {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
            
            // Shop 전용 툴바 (backBtn, closeBtn)
            val toolbarBinding = com.callalin.platform.ui.databinding.NuiWebFloatToolbarBinding
                .inflate(inflater, toolbar, true)
            
            // backBtn 초기 visibility INVISIBLE
            toolbarBinding.backBtn.visibility = View.INVISIBLE
            // INVISIBLE rather than GONE keeps the back button's space in the toolbar.
            this@NUIShopWebDialog.backButton = toolbarBinding.backBtn
            this@NUIShopWebDialog.closeButton = toolbarBinding.closeBtn

            // 툴바 터치 이벤트 제어
            setToolbarVisibleControlListener(currentWebView.webView)
        }

        // Base setup runs last, after webInfo, the container, toolbar and buttons are set.
        super.initContent(dialog)
    }

    inner class ShopWebViewClient(context: Context) : NUIWebViewClient(context) {

        /** [shouldOverrideUrlLoading] 공통 로직 */
        private fun loadingUrl(view: WebView?, url: String?): Boolean {
            // Empty, blank or about:blank URLs return false, so the WebView loads them itself.
            if (url.isNullOrEmpty() || url.isBlank() || url.startsWith("about:blank")) return false

            // 공통 처리 체크 (URL Scheme, Toy Scheme, Web Link)
            if (handleURLScheme(url) || handleToyScheme(url) ||
                handleWebLink(url)
            ) {
                // Returning true stops the WebView from loading this URL.
                return true
            }

            // 커스텀 스킴 (외부 앱 호출)
            if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) {
                // Declared outside the try so the ActivityNotFoundException handler can retry with
                // the parsed intent.
                var intent: Intent? = null
                return try {
                    // intent: URIs keep their parsed package, scheme and extras, while other
                    // schemes become a VIEW intent with the URL as data, for example tel:123.
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // Clearing component and selector and adding BROWSABLE limits the launch to
                    // activities that accept browsable links, not a target named in the URI.
                    intent.component = null
                    intent.selector = null
                    // Assigning flags replaces any flags parsed from the URI with NEW_TASK alone.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                    true
                } catch (e: ActivityNotFoundException) {
                    ToyLog.e(Web.WEB_VIEW, "ActivityNotFoundException: ${e.message}")
                    // A retry is only possible with a parsed intent; if parsing threw first,
                    // intent is still null.
                    intent != null && handleActivityNotFound(intent)
                } catch (e: URISyntaxException) {
                    ToyLog.e(Web.WEB_VIEW, "URISyntaxException: ${e.message}")
                    false
                } catch (e: Exception) {
                    ToyLog.e(Web.WEB_VIEW, "exception: ${e.message}")
                    false
                }
            }
            // Unclaimed http, https and javascript URLs load in the WebView.
            return false
        }

        /**
         * Older callback, sharing the same logic as the request-based overload.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            ToyLog.dd("shouldOverrideUrlLoading() url : [${url.orEmpty()}]")
            return loadingUrl(view, url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            if (request == null) return false
            val url = request.url.toString()
            ToyLog.dd("shouldOverrideUrlLoading() url : [$url]")
            return loadingUrl(view, url)
        }

        /**
         * Tries three recoveries in order, returning the first one's launch result. For example,
         * an intent: URI with a package and no fallback URL goes straight to the market page for
         * that package.
         */
        private fun handleActivityNotFound(intent: Intent): Boolean {
            // 1) fallback URL이 있으면 그걸로 진행
            intent.getStringExtra("browser_fallback_url")
                ?.takeIf { it.isNotBlank() }
                ?.takeIf { it.trim().startsWith("http://", true) || it.trim().startsWith("https://", true) }
                ?.let { fallback ->
                    ToyLog.dd("fallbackUrl : [$fallback]")
                    // This return leaves handleActivityNotFound, so a failed fallback launch does
                    // not go on to the market steps.
                    return tryStartActivity(fallback.trim())
                }

            // 2) package가 명시되어 있으면 해당 패키지 마켓으로
            intent.`package`
                ?.takeIf { it.isNotEmpty() }
                ?.let { pkg -> return openMarket(pkg) }

            ToyLog.i(Web.WEB_VIEW, "schemeToPackages : [${schemeToPackages.toString()}}]")

            // 3) scheme 기반 매핑에서 패키지 찾으면 마켓으로
            intent.scheme
                ?.takeIf { it.isNotEmpty() }
                ?.let { scheme ->
                    schemeToPackages[scheme]
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { pkg -> return openMarket(pkg) }
                }

            // With no usable fallback, package or mapped scheme, the URL is not handled.
            return false
        }

        private fun openMarket(packageName: String): Boolean {
            val marketUrl = "market://details?id=$packageName"
            ToyLog.dd("market url : [$marketUrl]")
            return tryStartActivity(marketUrl)
        }

        /**
         * Any launch error is caught and logged, and false is returned.
         */
        private fun tryStartActivity(url: String): Boolean {
            return try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
                true
            } catch (e: Exception) {
                ToyLog.e(Web.WEB_VIEW, "tryStartActivity failed: ${e.message}")
                false
            }
        }
    }

    companion object {

        /**
         * @param activity 테마 조회에 사용할 Activity
         * @param webInfo Web 정보
         *
         * @return [NUIShopWebDialog] 새 인스턴스
         * */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            webInfo: NUIWebInfo,

            ) = NUIShopWebDialog().apply {
            arguments = Bundle().apply {
                // initContent reads the web info back from this JSON string.
                putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                putString(KEY_WEB_INFO, NXPJsonUtil.toJsonString(webInfo))
            }
            // Scheme actions are set on the instance rather than written into the arguments
            // bundle.
            schemeActions = webInfo.schemeActions
        }
    }
}
