/*
 * Shows a batch notice web page inside a full-screen dialog built on the web dialog base. The lazy
 * binding inflates the layout and registers its web view as the current web view, so createView
 * and activityCreated work on the same view. activityCreated builds the notice URI for the current
 * color system and installs a client that keeps the first URL in the dialog and hands other links
 * to NUIWeb.showWeb. It then loads the page, sizes the web view and wires the close button.
 * Orientation changes rerun the sizing.
 */
package com.callalin.platform.ui.board

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.platform.ui.R
import com.callalin.platform.ui.databinding.NuiBatchNoticeBinding
import com.callalin.platform.ui.util.NUIThemeUtils
import com.callalin.platform.ui.web.NUIWebDialogBase
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.NUIWebViewClient

@SuppressLint("ValidFragment")
class NUIBatchNoticeDialog : NUIWebDialogBase() {

    override val screenName: String = "batch_notice"

    // 바인딩을 만들면서 현재 웹뷰로 등록
    private val binding: NuiBatchNoticeBinding by lazy {
        // The binding is lazy, so its first access in createView does the inflation; an activity
        // must be attached by then, because its layout inflater is used.
        NuiBatchNoticeBinding.inflate(activity.layoutInflater, null, false).apply {
            currentWebView = this.webView
        }
    }

    companion object {
        /** NUIBatchNoticeDialog의 인스턴스를 반환합니다.
         */
        @JvmStatic
        fun newInstance(): NUIBatchNoticeDialog {
            val result = NUIBatchNoticeDialog()
            val args = Bundle()
            args.putInt("android:theme", R.style.ToyDialogThemeFullScreen)
            result.arguments = args
            return result
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun activityCreated() {
        super.activityCreated()
        val batchNoticeUri =
            NUIThemeUtils.run { NUIOperate.getBatchNoticeUri().toCurrentColorSystemUri(activity) }.toString()


        webInfo = NUIWebInfo(
            batchNoticeUri,
            false
        )

        // The client is set before loadURL so that the initial load already passes through
        // handleUrl.
        currentWebView.webViewClient =
            batchNoticeWebViewClient(batchNoticeUri)
        currentWebView.webView.settings.setSupportMultipleWindows(false)

        // 뷰 시작
        loadURL(batchNoticeUri)

        // The first sizing reads the orientation from the system configuration, because
        // onConfigurationChanged only covers later changes.
        updateLayoutParams(Resources.getSystem().configuration.orientation)

        closeButton = binding.btnClose.apply {
            // dismissAllowingStateLoss lets a close tap still work after the activity has saved
            // its state.
            setOnClickListener { dismissAllowingStateLoss() }
        }
    }

    private fun batchNoticeWebViewClient(requestUri: String) =
        object : NUIWebViewClient(activity!!) {
            override fun handleUrl(url: String, action: BrowserAction): Boolean {

                // An empty URL gets the same false answer as the first request.
                if (url.isEmpty()) {
                    return false
                }

                // The match is an exact string comparison, so the notice URL with a redirect, an
                // added query or a fragment counts as another link and opens in a separate web
                // screen.
                return if (requestUri == url) {
                    // 최초 요청일 경우에는 정상 처리
                    false
                } else {
                    // 일괄 공지 내 다른 링크 확인용
                    if (this@NUIBatchNoticeDialog.activity == null) {
                        return false
                    }
                    val webInfo = NUIWebInfo(url)
                    NUIWeb.showWeb(
                        this@NUIBatchNoticeDialog.activity,
                        webInfo,
                        false
                    )
                    // Returning true separates these links from the first request and from empty
                    // URLs, which both return false.
                    true
                }
            }
        }

    private fun updateLayoutParams(orientation: Int) {
        ToyLog.dd("NUIBatchNoticeDialog : updateLayoutParams(orientation: $orientation)")
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

        // Landscape uses a wide 600:320 width-to-height box with 80dp side margins, and portrait
        // uses a tall 324:553 box with 18dp margins.
        val layoutRatio = if (isLandscape) {
            "600 : 320"
        } else {
            "324 : 553"
        }
        val marginPx = if (isLandscape) {
            80f.dpToPx()
        } else {
            18f.dpToPx()
        }

        // The root's own params are the dialog window's; the notice page inside it takes the box.
        (binding.webView.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.dimensionRatio = layoutRatio
            this.leftMargin = marginPx.toInt()
            this.rightMargin = marginPx.toInt()
           // Assigning the mutated params back to the view requests a new layout; changing the
           // fields alone would not trigger a re-measure.
           binding.webView.layoutParams = this
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After super runs, the ratio and margins are reapplied for the new orientation.
        updateLayoutParams(newConfig.orientation)
    }

}
