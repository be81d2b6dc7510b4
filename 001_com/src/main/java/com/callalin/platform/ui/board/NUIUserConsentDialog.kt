/*
 * Shows a consent popup whose content comes from a JSON string in the fragment arguments. onCreate
 * parses that string into a result set, activityCreated binds it and sets the button labels, and
 * orientation changes resize the scroll area and title spacing. A click on either button sends the
 * choice through NUIOperate.setUserConsentState while a progress overlay blocks further clicks.
 * Only one of the two callbacks then reports the outcome, and the dialog dismisses. newInstance
 * puts in place the arguments that onCreate reads.
 */
package com.callalin.platform.ui.board

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.response.NXPGetConsentPopupResponse
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiUserConsentViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError

@SuppressLint("ValidFragment")
internal class NUIUserConsentDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {

    /**
     * Inflated on first access. createBinding reads progressView, so the progress bar is created
     * then too and attached to the root.
     */
    private val binding: NuiUserConsentViewBinding by lazy { createBinding(this) }
    private val progressViewDelegate by lazy { createProgressView(this) }
    override val progressView: NUIProgressBar
        get() = progressViewDelegate
    /**
     * Receives the agreement status value and agreedAt, which is an empty string when the response
     * has none.
     */
    var userConsentStateCallback: ((status: Int, agreedAt: String) -> Unit)? = null
    var failedCallback: ((NUIError) -> Unit)? = null
    /**
     * Assigned in onCreate, so activityCreated and the click handler must run after it.
     */
    private lateinit var userConsentResultSet: NXPGetConsentPopupResponse.ResultSet

    /**
     *  화면 방향에 맞춰 UI 사이즈를 조정한다
     */
    private fun setChangedOrientation(orientation: Int) {
        // Any orientation other than portrait, including undefined, takes the smaller values in
        // all three adjustments. For example, the scroll area's maximum height is 300dp instead of
        // 394dp.
        binding.scrollViewContents.setPadding(
            0,
            12f.dpToPx().toInt(),
            0,
            if (orientation == Configuration.ORIENTATION_PORTRAIT) 30f.dpToPx()
                .toInt() else 20f.dpToPx().toInt()
        )
        // The cast requires the parent to be a ConstraintLayout. Assigning layoutParams back,
        // rather than only mutating them, makes the view request a new layout.
        binding.scrollViewContents.layoutParams =
            (binding.scrollViewContents.layoutParams as ConstraintLayout.LayoutParams).apply {
                matchConstraintMaxHeight =
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) 394f.dpToPx()
                        .toInt() else 300f.dpToPx().toInt()
            }
        binding.tvTitle.layoutParams =
            (binding.tvTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin =
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) 36f.dpToPx()
                        .toInt() else 24f.dpToPx().toInt()
            }
    }

    override fun activityCreated() {
        binding.setConsentPopupResultSet(userConsentResultSet)
        binding.setOnClickListener(clickListener)
        // Type "1" hides the negative button and labels the positive one with single_button_name.
        // Otherwise both buttons stay and the positive one shows confirm_button_name. A missing
        // name leaves the label empty.
        if (userConsentResultSet.button_type == BUTTON_TYPE_SINGLE) {
            binding.btnNegative.visibility = View.GONE
            binding.btnPositive.text = userConsentResultSet.contents_info?.single_button_name ?: ""
        } else {
            binding.btnPositive.text = userConsentResultSet.contents_info?.confirm_button_name ?: ""
        }
        // Applies the current orientation once, since onConfigurationChanged only reports later
        // changes.
        setChangedOrientation(resources.configuration.orientation)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? = binding.root

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setChangedOrientation(newConfig.orientation)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument falls back to "{}". The !! throws if parsing yields null.
        userConsentResultSet = NXPJsonUtil.fromObject(
            arguments.getString(KEY_CONSENT_POPUP_INFO, "{}"),
            NXPGetConsentPopupResponse.ResultSet::class.java
        )!!
    }

    /**
     * Uses the NUIProgressView implementations for these three members in place of
     * NUIDialogBase's.
     */
    override fun isShowingProgress(): Boolean = super<NUIProgressView>.isShowingProgress()
    override fun showProgress() = super<NUIProgressView>.showProgress()
    override fun hideProgress() = super<NUIProgressView>.hideProgress()

    private val clickListener = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            // A visible progress bar marks a request in flight, so repeated clicks are ignored
            // until it finishes.
            if (isShowingProgress()) return
            // Taken before the coroutine starts, so the error mapping uses a context read while
            // the dialog was attached.
            val appContext = activity.applicationContext
            // Runs on the main thread, so hiding progress, the callbacks and dismiss can touch
            // views after the suspending call.
            CoroutineScope(Dispatchers.Main).launch {
                // Any clicked view other than btnPositive counts as a refusal.
                val agree: Boolean = view.id == R.id.btnPositive
                showProgress()
                val consentResult = NUIOperate.setUserConsentState(
                    placementCode = userConsentResultSet.placement_code ?: "",
                    isConsent = agree
                )
                hideProgress()
                // Success and failure both end in dismiss, after exactly one of the two callbacks.
                consentResult.onSuccess { result ->
                    userConsentStateCallback?.invoke(
                        result.result.agreementStatus.value,
                        result.result.agreedAt ?: ""
                    )
                    dismiss()
                }.onFailure { result ->
                    failedCallback?.invoke(
                        NUIOperate.getUserConsentStateErrorResult(
                            context = appContext,
                            error = result as NXPError
                        )
                    )
                    dismiss()
                }
            }
        }
    }

    companion object {
        const val TAG = "NUIUserConsentDialog"
        private const val KEY_CONSENT_POPUP_INFO = "consentPopupInfo"
        private const val BUTTON_TYPE_SINGLE = "1"
        fun newInstance(activity: Activity, consentPopupInfo: String) =
            NUIUserConsentDialog().apply {
                arguments = Bundle().apply {
                    // Passes the theme through the "android:theme" argument key.
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    putString(KEY_CONSENT_POPUP_INFO, consentPopupInfo)
                }
            }

        /**
         * A full-size overlay that stays hidden until showProgress.
         */
        private fun createProgressView(dialog: NUIUserConsentDialog): NUIProgressBar =
            NUIProgressBar(dialog.activity).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                )
                visibility = View.GONE
            }

        /**
         * The progress bar is added as the root's last child, so it draws above the consent
         * content.
         */
        private fun createBinding(dialog: NUIUserConsentDialog): NuiUserConsentViewBinding =
            NuiUserConsentViewBinding.inflate(LayoutInflater.from(dialog.activity), null, false)
                .apply {
                    (root as ViewGroup).addView(dialog.progressView)
                }
    }
}
