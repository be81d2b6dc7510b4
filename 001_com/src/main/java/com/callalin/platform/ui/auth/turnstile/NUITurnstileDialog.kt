/*
 * Dialog fragment that hosts the Turnstile page in a full-size transparent web view. newInstance
 * stores the theme and the web info, serialized as JSON, in the arguments, and it sets the scheme
 * actions directly on the instance. initContent restores webInfo from the arguments and places the
 * web view in the container layout. createWindow builds that web view with the Turnstile client,
 * and activityCreated loads the URL.
 */
package com.callalin.platform.ui.auth.turnstile

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.databinding.NuiTurnstileWebviewContainerBinding
import com.callalin.platform.ui.web.NUIWebDialogBase
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.NUIWebView

@SuppressLint("ValidFragment")
class NUITurnstileDialog : NUIWebDialogBase() {

    /**
     * Inflated with the activity's inflater on first access, which happens in initContent.
     */
    private val binding: NuiTurnstileWebviewContainerBinding by lazy {
        NuiTurnstileWebviewContainerBinding.inflate(activity.layoutInflater)
    }

    override fun activityCreated() {
        super.activityCreated()

        loadURL(webInfo.url)
    }

    override fun createWindow(): NUIWebView {
        val activity = activity
        val webView = NUIWebView(activity).apply {
            webViewClient = NUITurnstileWebViewClient(activity).apply {
                // The client receives the dialog's scheme actions, so URLs under the result scheme
                // reach the handler set up in NUITurnstile.
                schemeActions = this@NUITurnstileDialog.schemeActions
                webViewListener = this@NUITurnstileDialog
            }
            chromeClient.delegate = this@NUITurnstileDialog
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // Transparent, so areas the page does not paint show the container behind it.
            setBackgroundColor(Color.TRANSPARENT)
        }

        currentWebView = webView

        return currentWebView
    }

    override val screenName: String
        get() = TAG

    override fun initContent(dialog: Dialog) {
        // Falls back to an empty JSON object when the argument is missing.
        val webInfo = NXPJsonUtil.fromObject(
            this.arguments.getString(KEY_WEB_INFO, "{}"),
            NUIWebInfo::class.java
        )
        this.webInfo = webInfo as NUIWebInfo
        dialog.setContentView(binding.root)
        this.webViewContainer = binding.container
        // This adds whatever currentWebView holds, which is the view that createWindow assigns.
        this.webViewContainer?.addView(
            this.currentWebView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    companion object {
        const val TAG = "NUITurnstileDialog"

        @JvmStatic
        internal fun newInstance(activity: Activity, webInfo: NUIWebInfo): NUITurnstileDialog {
            return NUITurnstileDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    putString(KEY_WEB_INFO, NXPJsonUtil.toJsonString(webInfo))
                }
                // The scheme actions go straight onto the instance because they are not read back
                // from the JSON in the arguments.
                schemeActions = webInfo.schemeActions
            }
        }
    }
}
