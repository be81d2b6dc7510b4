/*
 * Shows a dialog listing user consent items that arrive as a JSON string. For each toggle item it
 * loads the current agreement state from the server, then lets the user flip toggles or open
 * external links. newInstance packs the title and JSON into arguments, and onCreate parses them
 * into userConsentInfoList. activityCreated fetches the states and only then attaches the adapter,
 * which calls back into the toggle and link lambdas built here. The list is shared state: both the
 * initial load and the toggle callback write agreement in place on the same objects the adapter
 * displays. The progress overlay doubles as a busy flag that blocks repeat toggles and back
 * presses.
 */
package com.callalin.platform.ui.board

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.userconsent.model.NXPUserConsentAgreementStatus
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.NXPNetworkUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.board.adapter.NUIUserConsentListAdapter
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.common.model.NUICommonTitleBarInfo
import com.callalin.platform.ui.databinding.NuiUserConsentListViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NUIUserConsentListDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {
    /**
     * One consent row, mapped from JSON by the SerializedName keys; agreement is a var so fetched
     * or updated server status can be written into the same object the adapter renders.
     */
    data class UserConsentInfo(
        @SerializedName("button_type") val buttonType: String,
        @SerializedName("external_button_name") val buttonName: String,
        @SerializedName("external_button_url") val buttonUrl: String,
        @SerializedName("sub_title") val subtitle: String,
        @SerializedName("consent_popup_no") val popupId: String,
        @SerializedName("description") val description: String,
        @SerializedName("consent_popup_placement_code") val placementCode: String,
        var agreement: Int = NXPUserConsentAgreementStatus.None.value
    )

    private lateinit var title: String
    lateinit var userConsentInfoList: List<UserConsentInfo>

    /**
     * Full-size overlay that starts hidden; it is attached to the layout root inside the binding
     * initializer below.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            visibility = View.GONE
        }
    }

    /**
     * Inflated without a parent; the progress view is added last so it draws above the list.
     */
    internal val binding by lazy {
        NuiUserConsentListViewBinding.inflate(LayoutInflater.from(activity), null, false).apply {
            (root as ViewGroup).addView(progressView)
        }
    }

    /**
     * Returns the lambda the adapter calls when a toggle changes; position is the tapped row and
     * is used to refresh or restore it.
     */
    private fun dataConsentStateCallback(): (placementCode: String, isConsent: Boolean, position: Int) -> Unit {
        return { placementCode, isConsent, position ->
            if (!isShowingProgress()) {
                showProgress()

                CoroutineScope(Dispatchers.Main).launch {
                    val callResult = NUIOperate.setUserConsentState(placementCode, isConsent)
                    hideProgress()

                    // On success every item with the same placement code takes the new status; for
                    // example, with rows 0 and 3 sharing a code and row 0 tapped, both get the
                    // value but only row 3 is notified.
                    callResult.getOrNull()?.let { userConsentResponse ->
                        // Apply the new agreement value to every item with this placement code
                        userConsentInfoList.forEachIndexed { index, userConsentInfo ->
                            if (userConsentInfo.placementCode == placementCode) {
                                userConsentInfo.agreement = userConsentResponse.result.agreementStatus.value

                                // Refresh the other rows that share this placement code
                                if (position != index) {
                                    binding.recyclerViewConsentList.adapter?.notifyItemChanged(index)
                                }
                            }
                        }
                    }

                    // On failure agreement is left unchanged, so rebinding the tapped row redraws
                    // it from the old value and undoes the visual toggle; the error is cast to
                    // NXPError to read its code.
                    callResult.exceptionOrNull()?.let {
                        binding.recyclerViewConsentList.adapter?.notifyItemChanged(position)
                        showErrorToast((it as NXPError).errorCode)
                    }
                }
            }
        }
    }

    /**
     * Returns the lambda that opens a link in an external viewer; any exception from parsing or
     * starting the activity is logged and swallowed, so the dialog stays open.
     */
    private fun openExternalLinkCallback(): (externalLink: String) -> Unit {
        return { externalLink ->
            try {
                val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(externalLink))
                urlIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                activity.startActivity(urlIntent)
            } catch (e: Exception) {
                ToyLog.dd("Exception occurred while openExternalLink :$e")
                e.printStackTrace()
            }
        }
    }

    /**
     * Chooses the network-check message when NXPNetworkUtil classifies the code as a network
     * error, otherwise the generic failure message, both read through the localized context.
     */
    internal fun showErrorToast(errorCode: Int) {
        val errorMessage = if (NXPNetworkUtil.isNetworkError(errorCode)) {
            NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_check_network)
        } else {
            NUILocaleManager.localizedContext(applicationContext).getString(R.string.npres_request_failed)
        }

        NUIToastUtil.show(activity, errorMessage, Toast.LENGTH_LONG)
    }

    override fun activityCreated() {
        binding.userConsentListTitle.setCommonTitleBarInfo(
            NUICommonTitleBarInfo(
                title,
                4,
                clickListener = object : NUIClickListener() {
                    // The title bar's click closes the dialog.
                    override fun onSwallowClick(view: View) {
                        dismiss()
                    }
                })
        )

        CoroutineScope(Dispatchers.Main).launch {
            showProgress()

            // Only toggle rows have a server state; they are fetched one after another, in list
            // order.
            val toggleList = userConsentInfoList.filter { it.buttonType == "TOGGLE_SWITCH_BUTTON" }
            var apiError: Throwable? = null
            // Retrieve agreement value for each consent item
            for (userConsentInfo in toggleList) {
                val callResult = NUIOperate.getUserConsentState(userConsentInfo.placementCode)

                callResult.getOrNull()?.let { userConsentResponse ->
                    userConsentInfo.agreement = userConsentResponse.result.agreementStatus.value
                }

                apiError = callResult.exceptionOrNull()
                // The first failure stops the loop; for example, with three toggles and the second
                // failing, the third is never requested.
                if (apiError != null) break
            }

            // After any failure all toggle rows, including ones already fetched, are set to
            // Unknown rather than left with a mix of loaded and default states.
            if (apiError != null) {
                for (userConsentInfo in toggleList) {
                    userConsentInfo.agreement = NXPUserConsentAgreementStatus.Unknown.value
                }

                showErrorToast((apiError as NXPError).errorCode)
            }

            hideProgress()

            // The adapter is attached only after loading ends, so rows first render with the
            // fetched or Unknown values.
            binding.recyclerViewConsentList.apply {

                adapter = NUIUserConsentListAdapter(
                    userConsentInfoList,
                    openExternalLinkCallback = openExternalLinkCallback(),
                    setDataConsentStateCallback = dataConsentStateCallback()
                )
                layoutManager = LinearLayoutManager(applicationContext)
                setHasFixedSize(true)
                addItemDecoration(DividerItemDecoration(applicationContext, DividerItemDecoration.VERTICAL))
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    /**
     * Visibility changes are posted to the main thread in a new coroutine, so callers on any
     * thread can use them.
     */
    override fun showProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            progressView.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        CoroutineScope(Dispatchers.Main).launch {
            progressView.visibility = View.GONE
        }
    }

    override fun isShowingProgress(): Boolean {
        return super<NUIProgressView>.isShowingProgress()
    }

    /**
     * Back presses are ignored while a request is showing progress.
     */
    override fun onBackPressed() {
        if (isShowingProgress()) return

        super.onBackPressed()
    }

    /**
     * Reads the title and the consent JSON from arguments; a null parse result becomes an empty
     * list, so later code never sees an uninitialized list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments.apply {
            title = getString(NUIUserConsentListDialog.Companion.KEY_TITLE, "")
            val json = getString(NUIUserConsentListDialog.Companion.KEY_USER_CONSENT_INFO, "{}")
            val userConsentInfoType: Type = TypeToken.getParameterized(List::class.java, UserConsentInfo::class.java).type
            userConsentInfoList = NXPJsonUtil.fromObject(json, userConsentInfoType) ?: emptyList()
        }
    }

    companion object {
        const val TAG = "NUIUserConsentListDialog"
        const val KEY_TITLE = "title"
        const val KEY_USER_CONSENT_INFO = "userConsentInfo"

        /**
         * Builds the dialog with its theme, title and raw consent JSON stored in arguments, which
         * onCreate reads back by the same keys.
         */
        fun newInstance(activity: Activity, title: String, userConsent: String): NUIUserConsentListDialog {
            return NUIUserConsentListDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    putString(NUIUserConsentListDialog.Companion.KEY_TITLE, title)
                    putString(NUIUserConsentListDialog.Companion.KEY_USER_CONSENT_INFO, userConsent)
                }
            }
        }
    }
}
