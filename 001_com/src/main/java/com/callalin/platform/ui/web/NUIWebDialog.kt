/*
 * A web dialog that picks one of three layouts in initContent: a titled header toolbar when
 * webInfo.hasTitleBar is set, the legacy layout when isLegacyUi is set, and otherwise a slim
 * toolbar whose visibility is tied to the WebView. newInstance packs the theme, webInfo as JSON
 * and the legacy flag into arguments, and sets schemeActions on the instance itself. initContent
 * reads those arguments back, fills the inherited view fields (webViewContainer, backButton,
 * closeButton, titleView, toolbar), and calls super.initContent last. createWindow extends the
 * inherited version so popup windows in the slim-toolbar layout get the same visibility listener.
 */
package com.callalin.platform.ui.web

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.FrameLayout

import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiCommonWebBinding
import com.callalin.platform.ui.databinding.NuiWebToolbarBinding

internal class NUIWebDialog : NUIWebDialogBase() {
    override val screenName: String = "webview"
    /**
     * Set from arguments in initContent. It is false until then, so an earlier createWindow treats
     * the dialog as non-legacy.
     */
    private var isLegacyUi: Boolean = false

    companion object {
        private const val KEY_IS_LEGACY_UI = "isLegacyUi"
        const val TAG = "NUIWebDialog"

        @JvmStatic
        fun newInstance(activity: Activity, webInfo: NUIWebInfo, isLegacyUi: Boolean): NUIWebDialog {
            return NUIWebDialog().also {
                it.arguments = Bundle().apply {
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    putString(NUIWebDialogBase.KEY_WEB_INFO, NXPJsonUtil.toJsonString(webInfo))
                    putBoolean(KEY_IS_LEGACY_UI, isLegacyUi)
                }
                // schemeActions hold listener objects and are assigned directly to the instance
                // rather than through the Bundle.
                it.schemeActions = webInfo.schemeActions
            }
        }
    }

    private fun initLegacyWebView(dialog: Dialog) {
        dialog.setContentView(R.layout.nui_common_web_legacy)
        webViewContainer = dialog.findViewById<FrameLayout>(R.id.webViewContainer)
        webViewContainer?.addView(currentWebView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // Back starts invisible in all three layouts.
        backButton = dialog.findViewById<Button>(R.id.backBtn)?.apply {
            visibility = View.INVISIBLE
        }
        closeButton = dialog.findViewById(R.id.closeBtn)
    }

    private fun initWithTitle(binding: NuiCommonWebBinding) {
        binding.hasTitleBar = true
        binding.headerToolbar.apply {
            commonTitleBarInfo = NUICommonTitleBarInfo(
                title = webInfo.title ?: "",
                backButtonVisibility = View.INVISIBLE,
                closeButtonVisibility = View.VISIBLE,
                clickListener = object : NUIClickListener() {
                    override fun onSwallowClick(view: View) {
                        // One listener serves both buttons and tells them apart by view id; any id
                        // other than backBtn dismisses the dialog.
                        if (view.id == R.id.backBtn) {
                            onBackPressed()
                        } else {
                            dismissAllowingStateLoss()
                        }
                    }
                }
            )
            backButton = backBtn
            titleView = title
            closeButton = closeBtn
        }
        webViewContainer = binding.webViewContainer.apply {
            // Added without layout params, so the container's default params apply, unlike the
            // legacy layout's explicit MATCH_PARENT.
            addView(currentWebView)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initWithoutTitle(binding: NuiCommonWebBinding) {
        binding.hasTitleBar = false
        webViewContainer = binding.webViewContainer.apply {
            addView(currentWebView)
        }
        toolbar = binding.toolbar.apply {
            setOnTouchListener(toolbarTouchListener)
        }
        binding.toolbar.let {
            NuiWebToolbarBinding.inflate(LayoutInflater.from(it.context), it, true)
        }.let {
            backButton = it.backBtn.apply {
                visibility = View.INVISIBLE
            }
            closeButton = it.closeBtn
        }
        // Ties toolbar visibility to the first WebView; createWindow does the same for popup
        // windows.
        setToolbarVisibleControlListener(currentWebView.webView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun createWindow(): NUIWebView {
        val ret = super.createWindow()
        // The initialization check guards calls that arrive before initContent has set webInfo.
        // The remaining conditions match the initWithoutTitle branch.
        if (isWebInfoInitialized() && !webInfo.hasTitleBar && !isLegacyUi) {
            setToolbarVisibleControlListener(ret.webView)
        }
        return ret
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initContent(dialog: Dialog) {
        // A missing key falls back to an empty JSON object, and !! throws if parsing yields null.
        webInfo = arguments.getString(KEY_WEB_INFO, "{}").run {
            NXPJsonUtil.fromObject(this, NUIWebInfo::class.java)!!
        }
        isLegacyUi = arguments.getBoolean(KEY_IS_LEGACY_UI, false)
        currentWebView.webView.settings.mediaPlaybackRequiresUserGesture = webInfo.mediaPlaybackRequiresUserGesture

        // Inflates and sets the common layout in every case, including legacy, where
        // initLegacyWebView then replaces the content view.
        val binding = dialog.binding()

        // hasTitleBar is checked first, so a legacy dialog with a title bar still gets the titled
        // layout.
        when {
            webInfo.hasTitleBar -> {
                initWithTitle(binding)
            }
            isLegacyUi -> {
                initLegacyWebView(dialog)
            }
            else -> {
                initWithoutTitle(binding)
            }
        }
        // Runs after the layout branch so the inherited logic sees the fields set above.
        super.initContent(dialog)
    }
}
