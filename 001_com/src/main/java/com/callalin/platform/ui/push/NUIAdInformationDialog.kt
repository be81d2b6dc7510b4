/*
 * Shows a list of ad-related consent switches (ad push, night push, phone-number collection, email
 * collection and, from Android 12, an exact-alarm guide) and applies each change through the
 * policy and terms delegates. In activityCreated it loads the push policies, then the server
 * policy list, fills adInformationItems with one row per policy and sorts the rows by view order
 * for the adapter. A tap arrives in onClickItem, which flips the row first and hands off by view
 * order; each handler reverts the flip on failure by toggling isChecked back and notifying the
 * adapter. pushPolicies and the four NXPPolicy fields are shared state that the handlers read and
 * write back. Both delegates must be assigned before activityCreated runs.
 */
package com.callalin.platform.ui.push

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.push.NXPPolicy
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.auth.terms.NXPTerms
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.base.setOnSwallowClickListener
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiSimpleRecyclerViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Item view orders: 1 ad push, 2 night push, 3 phone number collection, 4 email, 5 exact alarm guide.
 * Policy status: 1 on, 2 off.
 */
class NUIAdInformationDialog : NUIDialogBase(),
    NUIProgressView<NUIProgressBar>,
    NUIAdInformationListAdapter.ItemClickListener {

    /**
     * lateinit: reading either delegate before it is assigned throws
     * UninitializedPropertyAccessException, and both are used as soon as the policy list loads.
     */
    lateinit var policyManagerDelegate: PolicyManagerDelegate
    lateinit var termsManagerDelegate: TermsManagerDelegate

    /**
     * Read only in makeFormattedMessage to choose the company name; null falls through to the
     * configured name.
     */
    var currentAuthenticationEnvironment: NXPAuthenticationEnvironment? = null
    /**
     * Called from onBackPressed with a code-0 NUIError whenever the dialog closes, whatever
     * toggles were changed.
     */
    var resultListener: ((NUIError) -> Unit)? = null
    /**
     * Set from the server list by type. A row with view order 4 is only added when a type-2 policy
     * exists, so onClickEmailButton can use emailPolicy!!.
     */
    private var emailPolicy: NXPPolicy? = null
    /**
     * Stays null when the server list has no type-4 policy; the ad push row is still added, and
     * the click handler then skips its terms step.
     */
    private var adPushPolicy: NXPPolicy? = null
    private var nightPushPolicy: NXPPolicy? = null
    /**
     * A view-order-3 row only exists when a type-1 policy was found, which keeps
     * phoneNumberPolicy!! in onClickSmsButton from failing.
     */
    private var phoneNumberPolicy: NXPPolicy? = null
    /**
     * Loaded in activityCreated. The ad and night handlers change it in place and send the whole
     * object, so a failed call must restore it.
     */
    private var pushPolicies: NUIPushPolicies? = null
    /**
     * These four titles are filled in createView, before any row is built, from the option labels
     * or localized defaults.
     */
    private var adPushTitle: String = ""
    private var nightPushTitle: String = ""
    private var emailCollectionTitle: String = ""
    private var phoneNumberCollectionTitle: String = ""
    /**
     * This same list instance is given to the adapter and later reassigned to adapter.itemList in
     * sortList, so changes to its items show up in the adapter.
     */
    private val adInformationItems = mutableListOf<NUIAdInformationItem>()
    /**
     * Lazy so that `this` can be passed as the click listener once the dialog exists.
     */
    private val adInformationListAdapter by lazy {
        NUIAdInformationListAdapter(adInformationItems, this)
    }

    /**
     * Inflated from the activity on first access, which happens in createView.
     */
    private val binding by lazy {
        NuiSimpleRecyclerViewBinding.bind(View.inflate(activity, com.callalin.platform.ui.R.layout.nui_simple_recycler_view, null))
    }

    /**
     * Full-size overlay, hidden at first. isShowingProgress depends on its visibility to block
     * back presses and repeat term dialogs.
     */
    override val progressView: NUIProgressBar  by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    companion object {
        const val TAG = "NUIAdInformationDialog"
        const val KEY_OPTIONS = "nxp_push_option"

        /**
         * Puts the default theme and the menu option into the arguments; createView reads the
         * option back under KEY_OPTIONS.
         */
        fun newInstance(activity: Activity, option: NUIPushMenuOption): NUIAdInformationDialog {
            return NUIAdInformationDialog().apply {
                val args = Bundle()
                args.putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                args.putParcelable(KEY_OPTIONS, option)
                this.arguments = args
            }
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // A missing option is allowed: every title then uses its localized default and the top bar
        // title is empty.
        val options = arguments.getParcelable<NUIPushMenuOption>(KEY_OPTIONS)

        // A blank label counts as missing. For example, pushLabelName "  " fails isNotBlank, so
        // the localized ad push title is used.
        adPushTitle = options?.pushLabelName?.takeIf { it.isNotBlank() } ?: NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_push_receive_on_off_setting_title)
        nightPushTitle = options?.nightPushLabelName?.takeIf { it.isNotBlank() } ?: NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_night_push_receive_on_off_setting_title)
        phoneNumberCollectionTitle = options?.smsLabelName?.takeIf { it.isNotBlank() } ?: NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_phone_collect_on_off_setting_title)
        emailCollectionTitle = options?.emailLabelName?.takeIf { it.isNotBlank() } ?: NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_email_receive_on_off_setting_title)

        val topAppBar = binding.topContainer
        topAppBar.title.text = options?.title ?: ""
        // Back is hidden but keeps its space (INVISIBLE). The close button and the system back
        // both go through onBackPressed.
        topAppBar.backBtn.visibility = View.INVISIBLE
        topAppBar.closeBtn.setOnSwallowClickListener { onTopBackClick(it) }

        binding.simpleListView.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        binding.simpleListView.adapter = adInformationListAdapter

        (binding.root as ViewGroup).addView(progressView)
        return binding.root
    }

    /**
     * The requests run in sequence: push policies first, and only on success the server policy
     * list. The ad and night rows take their state from pushPolicies, so it must be set first.
     */
    override fun activityCreated() {
        showProgress()
        NUIPush.getInstance().getPolicy(activity) { error, policies ->
            hideProgress()
            // A null error counts as success along with the SUCCESS code.
            if (error == null || error.code == NXToyErrorCode.SUCCESS.code) {
                pushPolicies = policies
                displayedAdInformationPolicies()
                return@getPolicy
            }

            // Confirming, or cancelling with no cancel listener, closes the dialog through
            // onBackPressed.
            showAlertDialog(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_request_failed), { onSettingsBackClick(it) }, null)
        }
    }

    private fun onTopBackClick(v: View) {
        onBackPressed()
    }

    private fun onSettingsBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Does nothing while progress is visible. Otherwise it reports code 0 with empty strings to
     * resultListener before closing.
     */
    override fun onBackPressed() {
        if (isShowingProgress()) { return }
        resultListener?.invoke(NUIError(0, "", ""))

        super.onBackPressed()
    }

    private fun onPoliciesBackClick(v: View) {
        onBackPressed()
    }

    /**
     * Builds the rows from the server policy list. A failed call shows an alert whose confirm
     * closes the dialog, and no rows are added.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun displayedAdInformationPolicies() {
        val activity = activity
        if (activity == null){
            ToyLog.dd("In displayedAdInformationPolicies, activity is null")
            return
        }
        showProgress()
        policyManagerDelegate.getPolicyListV2(activity.applicationContext) { error, policyList ->
            hideProgress()
            if (error.code != NXToyErrorCode.SUCCESS.code) {
                showAlertDialog(error.message, { onPoliciesBackClick(it) }, null)
                return@getPolicyListV2
            }

            // With an empty list only the ad push row (from pushPolicies) and the alarm guide are
            // added. The adapter still holds adInformationItems from construction, so
            // notifyDataSetChanged works here without sortList.
            if (policyList.isEmpty()) {
                ToyLog.dd("policyList is empty. policyList:$policyList")
                adInformationItems.add(
                    NUIAdInformationItem(
                        1,
                        adPushTitle,
                        "",
                        checkPolicyStatus(if (pushPolicies?.adPolicy?.enable == true) 1 else 2)
                    )
                )

                addExactAlarmGuide(activity)
                adInformationListAdapter.notifyDataSetChanged()

                return@getPolicyListV2
            }

            // Maps each policy type to a view order: 1 to 3, 2 to 4, 4 to 1, 5 to 2. Any other
            // type adds no row.
            policyList.forEach {
                // Policy types: 1 phone number, 2 email, 4 ad push, 5 night push
                when (it.type) {
                    2 -> {
                        emailPolicy = it
                        adInformationItems.add(
                            NUIAdInformationItem(
                                4,
                                emailCollectionTitle,
                                "",
                                checkPolicyStatus(it.status)
                            )
                        )
                    }
                    4 -> {
                        adPushPolicy = it
                        // The server status is replaced by the local push setting. For example,
                        // adPolicy.enable true gives status 1 and a checked row, and a null
                        // pushPolicies gives 2.
                        it.status = if (pushPolicies != null && pushPolicies?.adPolicy?.enable == true) 1 else 2
                        adInformationItems.add(
                            NUIAdInformationItem(
                                1,
                                adPushTitle,
                                "",
                                checkPolicyStatus(adPushPolicy?.status ?: 2)
                            )
                        )
                    }
                    5 -> {
                        nightPushPolicy = it
                        // The same override for night push, based on nightPolicy.enable.
                        it.status = if (pushPolicies != null && pushPolicies?.nightPolicy?.enable == true) 1 else 2
                        adInformationItems.add(
                            NUIAdInformationItem(
                                2,
                                nightPushTitle,
                                "",
                                checkPolicyStatus(it.status)
                            )
                        )
                    }
                    1 -> {
                        phoneNumberPolicy = it
                        adInformationItems.add(
                            NUIAdInformationItem(
                                3,
                                phoneNumberCollectionTitle,
                                "",
                                checkPolicyStatus(it.status)
                            )
                        )
                    }
                    else -> {}
                }
            }

            // Keeps the ad push row present even without a type-4 server policy.
            if (adPushPolicy == null) {
                adInformationItems.add(
                    NUIAdInformationItem(
                        1,
                        adPushTitle,
                        "",
                        checkPolicyStatus(if (pushPolicies?.adPolicy?.enable== true) 1 else 2)
                    )
                )
            }

            // Only an explicit false disables and unchecks the night row. A null adPolicy does not
            // match false, so the night row stays enabled.
            if (pushPolicies?.adPolicy?.enable == false) {
                setEnabledNightPushPolicy(false)
            }
            // The alarm guide is appended before sorting, and with view order 5 it sorts to the
            // end.
            addExactAlarmGuide(activity)
            sortList()
        }
    }

    private fun addExactAlarmGuide(activity: Activity) {
        // canScheduleExactAlarms is only available from API 31 (S), so older devices get no guide
        // row.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) { return }

        val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The checked state shows whether exact alarms are currently allowed. onResume refreshes
        // it.
        adInformationItems.add(
            NUIAdInformationItem(
                5,
                NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_exact_alarm_msg),
                NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_exact_alarm_permission_desc),
                alarmManager.canScheduleExactAlarms()
            )
        )
    }

    /**
     * A null session list becomes an empty list, so callers can check terms without null checks.
     */
    private fun loginTermsList(): List<NXToyTerm> {
        val loginTermsList = NXToySessionManager.getInstance().session.loginTermsList
        return loginTermsList ?: emptyList()
    }

    /**
     * Acts only on the first row with view order 2. Disabling also unchecks it. The row is written
     * back at its index in the adapter list and redrawn. With no night row, nothing happens.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setEnabledNightPushPolicy(isEnabled: Boolean) {
        adInformationItems.forEach {
            if (it.adInformationViewOrder == 2) {
                it.setEnabled(isEnabled)
                if (isEnabled.not()) { it.isChecked = false }

                val index = adInformationListAdapter.itemList.indexOfFirst { newItem ->
                    newItem.adInformationViewOrder == it.adInformationViewOrder
                }

                adInformationListAdapter.itemList[index] = it
                adInformationListAdapter.notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Puts the company name and today's date, formatted yyyy.MM.dd, into the localized message, in
     * that order.
     */
    private fun makeFormattedMessage(@StringRes resourceId: Int): String {
        val message = NUILocaleManager.localizedContext(activity).getString(resourceId)
        val date = NXPDateUtil.getCurrentTimeFormat("yyyy.MM.dd")
        val companyName = if (NXPAuthenticationEnvironment.GAMANIA == currentAuthenticationEnvironment){
            "Example Publisher"
        }
        else {
            // The configured name, with the localized default as fallback. The !! asserts that
            // getCompanyName returns non-null.
            NXPApplicationConfigManager.getInstance().getCompanyName(NUILocaleManager.localizedContext(applicationContext).getString(com.callalin.platform.ui.R.string.npres_default_company_name))!!
        }
        return NXStringUtil.formatString(message, companyName, date)
    }

    /**
     * Only 1 maps to checked. Any other value, such as 2 or 0, gives false.
     */
    private fun checkPolicyStatus(policyStatus: Int): Boolean {
        return (policyStatus == 1)
    }

    /**
     * Goes on only for the alarm row or when the button state differs from the stored one. The
     * item is flipped first, so the handlers read the requested state from item.isChecked. Order 5
     * has no branch below, so it is only flipped.
     */
    override fun onClickItem(v: CompoundButton, adInformationItem: NUIAdInformationItem) {
        if (adInformationItem.adInformationViewOrder == 5 || v?.isChecked != adInformationItem.isChecked) {
            v?.isEnabled = false
            adInformationItem.isChecked = !adInformationItem.isChecked
            when (adInformationItem.adInformationViewOrder) {
                1 -> {
                    this.onClickAdPushButton(adInformationItem)
                }

                2 -> {
                    this.onClickNightPushButton(adInformationItem)
                }

                3 -> {
                    this.onClickSmsButton(adInformationItem)
                }

                4 -> {
                    this.onClickEmailButton(adInformationItem)
                }
            }

            // The button is disabled and re-enabled 600 ms later on the main thread, which ignores
            // taps within that window.
            CoroutineScope(Dispatchers.Main).launch {
                delay(600)
                v?.isEnabled = true
            }
        }
    }

    private fun onClickAdPushButton(item: NUIAdInformationItem) {
        // If the login terms do not give this policy status 1, its terms are marked agreed in the
        // login list and submitted before the push change.
        adPushPolicy?.let {
            val loginTermsList = loginTermsList()
            if (policyManagerDelegate.getPolicyStatus(loginTermsList, it) != 1) {
                val intermediateTermsList = changeTermsAgreementStatus(loginTermsList, it.termsList)
                NXPTerms.agreeTermsWithoutUpdateToyToken(intermediateTermsList)
            }
        }

        // Snapshot taken before the change. On failure it is parsed back with
        // NXPJsonUtil.fromObject to replace pushPolicies.
        val previousPushPolicies = pushPolicies.toString()
        // With no ad policy there is nothing to send, so the optimistic flip is undone with the
        // item as the change payload.
        if (pushPolicies?.adPolicy == null) {
            ToyLog.d(Push.PUSH, "Ad push policy is null")
            adInformationListAdapter.notifyItemChanged(
                adInformationItems.indexOf(item), item.apply { isChecked = !isChecked }
            )

            return
        }

        showProgress()
        // The new state is written into pushPolicies before the request, because setPushPolicy
        // sends the whole object.
        pushPolicies?.setEnableAdPolicy(item.isChecked)

        policyManagerDelegate.setPushPolicy(activity, pushPolicies) { error ->
            hideProgress()
            if (error.code != NXToyErrorCode.SUCCESS.code) { // API 호출 실패
                pushPolicies = NXPJsonUtil.fromObject(previousPushPolicies, NUIPushPolicies::class.java)
                showAlertDialog(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_push_sms_error))

                adInformationListAdapter.notifyItemChanged(
                    adInformationItems.indexOf(item), item.apply { isChecked = !isChecked }
                )
                return@setPushPolicy
            }

            // On success the night row is enabled only while ad push is on, and the local policy
            // status follows as 1 or 2.
            val adPushPolicy = pushPolicies?.adPolicy
            setEnabledNightPushPolicy(adPushPolicy?.enable ?: false)
            this.adPushPolicy?.status = if (adPushPolicy?.enable == true) 1 else 2

            val message = if (adPushPolicy?.enable == true) com.callalin.platform.ui.R.string.npres_push_receive_on else com.callalin.platform.ui.R.string.npres_push_receive_off
            showAlertDialog(makeFormattedMessage(message))
        }
    }

    private fun onClickNightPushButton(item: NUIAdInformationItem) {
        nightPushPolicy?.let {
            val loginTermsList = loginTermsList()
            if (policyManagerDelegate.getPolicyStatus(loginTermsList, it) != 1) {
                val intermediateTermsList = changeTermsAgreementStatus(loginTermsList, it.termsList)
                NXPTerms.agreeTermsWithoutUpdateToyToken(intermediateTermsList)
            }
        }

        // Same flow as ad push, but the rollback restores only nightPolicy.enable and not the
        // whole object.
        val policy = pushPolicies?.nightPolicy
        if (policy == null) {
            ToyLog.d(Push.PUSH, "Night push Policy is null")
            adInformationListAdapter.notifyItemChanged(
                adInformationItems.indexOf(item), item.apply { isChecked = !isChecked }
            )

            return
        }

        // The previous value is kept for rollback. enable is flipped here and then set again from
        // item.isChecked, which after the flip in onClickItem should hold the same value.
        val isPreviousPolicyStatus = policy.enable
        policy.enable = !isPreviousPolicyStatus

        showProgress()
        pushPolicies?.setEnableNightPolicy(item.isChecked)
        policyManagerDelegate.setPushPolicy(activity, pushPolicies) { error ->
            hideProgress()
            if (error.code != NXToyErrorCode.SUCCESS.code) { // API 호출 실패
                pushPolicies?.nightPolicy?.enable = isPreviousPolicyStatus
                showAlertDialog(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_push_sms_error))
                adInformationListAdapter.notifyItemChanged(
                    adInformationItems.indexOf(item), item.apply { isChecked = !isChecked }
                )

                return@setPushPolicy
            }

            // The success message and status are read from policy.enable, the same object held
            // inside pushPolicies.
            nightPushPolicy?.status = if (policy.enable) 1 else 2
            val message = if (policy.enable) com.callalin.platform.ui.R.string.npres_night_push_receive_on else com.callalin.platform.ui.R.string.npres_night_push_receive_off
            showAlertDialog(makeFormattedMessage(message))
        }
    }

    private fun onClickSmsButton(item: NUIAdInformationItem) {
        // On this platform phone collection is refused before any terms or permission check, and
        // the flip is undone.
        if (NXPGooglePlayGamesUtil.isHpePlatform(applicationContext)) {
            ToyLog.dd("Not supported permission with GPG platform")
            showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_common_not_supported_env))
            adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
            return
        }

        // Shared result for putting and deleting the number. On success the server's status is
        // stored, and 1 selects the "on" message.
        val callback: (NUIError, Int, Int, Int) -> Unit = { error, status, _, _ ->
            hideProgress()
            ToyLog.dd("validate policy result : $error")
            if (error.code != NXToyErrorCode.SUCCESS.code) {
                showAlertDialog(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_push_sms_error))
                adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
            } else {
                phoneNumberPolicy?.status = status
                val message = if (status == 1) com.callalin.platform.ui.R.string.npres_phone_collect_on else com.callalin.platform.ui.R.string.npres_phone_collect_off
                showAlertDialog(makeFormattedMessage(message))
            }
        }
        val loginTermsList = loginTermsList()
        // Decides the path below. 0 rejects. 2 goes through the terms dialog, then the permission
        // notice. Otherwise a missing permission opens the notice, and a granted one reads the
        // number directly.
        val policyStatus = policyManagerDelegate.getPolicyStatus(loginTermsList, phoneNumberPolicy!!)
        // The permission checked depends on the API level: READ_PHONE_STATE up to Q (API 29),
        // READ_PHONE_NUMBERS above that.
        var isGrantedPermission = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) { //  hasPermission READ_PHONE_STATE
            NUIRuntimePermission.checkGrantedPermission(activity, "android.permission.READ_PHONE_STATE")
        } else { // hasPermission READ_PHONE_NUMBERS
            NUIRuntimePermission.checkGrantedPermission(activity, "android.permission.READ_PHONE_NUMBERS")
        }

        // 전화번호를 받은 뒤 정책을 등록하거나 해제
        val messageCallback: (NUIError, String) -> Unit = { error, phoneNumber ->
            hideProgress()
            if (error.code != NXToyErrorCode.SUCCESS.code) {
                // Any failure getting the number undoes the flip and clears the phone-number flag
                // for the current session user.
                showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_phone_number_not_using_msg))
                adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
                NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(NXToySessionManager.getInstance().session.userId, false)
            } else {
                // The stored status picks the call. Status 1 deletes the registered number,
                // anything else registers it.
                if (phoneNumberPolicy?.status == 1) {
                    policyManagerDelegate.deletePhoneNumberPolicy(phoneNumber, callback)
                } else {
                    policyManagerDelegate.putPhoneNumberPolicy(phoneNumber, callback)
                }
                showProgress()
            }
        }
        // 번호(SMS) 수집에 사용되는 약관이 설치되어있지 않은 경우
        val handler: (NUIError?) -> Unit = { error ->
            if (error != null && error.code != NXToyErrorCode.SUCCESS.code) {
                // Sends the error through messageCallback with an empty number to reuse its revert
                // path.
                messageCallback(error, "")
            } else {
                showProgress()
                // On success or a null error, the number is fetched after the permission step and
                // passed to messageCallback.
                policyManagerDelegate.getPhoneNumberAfterGrantPermission(activity, messageCallback)
            }
        }
        if (policyStatus == 0) {
            showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_policy_terms_not_using_msg))
            adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
            return
        }
        // 번호 수집에 약관이 필요한 경우
        else if (policyStatus == 2) {
            // With progress already showing, a second terms dialog is not opened and the flip is
            // undone.
            if (isShowingProgress()) {
                adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
                return
            }
            showProgress()

            // The policy's terms list is rebuilt from the login terms before the agreement dialog
            // shows it.
            val termsAgreementList = policyManagerDelegate.getPolicyTermsListFromLoginTermsList(loginTermsList, phoneNumberPolicy)
            phoneNumberPolicy?.termsList = termsAgreementList

            termsManagerDelegate.showTermsAgreementFromPolicyDialog(activity, phoneNumberPolicy?.termsList, loginTermsList) { error: NUIError ->
                hideProgress()
                // A failure to read the number gets a toast. Other failures get the generic alert.
                // Both undo the flip.
                if (error.code == NXToyErrorCode.FAILED_GET_PHONE_NUMBER.code) {
                    showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_phone_number_not_using_msg))
                    adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
                } else if (error.code != NXToyErrorCode.SUCCESS.code) {
                    showAlertDialog(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_push_sms_error))
                    adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
                } else {
                    // Once terms are agreed, the permission notice runs, then handler, then
                    // messageCallback, then put or delete.
                    policyManagerDelegate.showPermissionNoticeDialog(activity, handler)
                }
            }
            return
        }
        // 전화번호 수신에 필요한 퍼미션이 설정 되어 있지 않은 경우
        else if (isGrantedPermission == false) {
            policyManagerDelegate.showPermissionNoticeDialog(activity, handler)
            return
        }

        // Direct path, reached when terms need no dialog and the permission is granted. An empty
        // number undoes the flip.
        val phoneNumber = NXPTelephonyUtil.getPhoneNumber(applicationContext)
        if (phoneNumber.isEmpty()) {
            showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_phone_number_not_using_msg))
            adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
            return
        }

        showProgress()
        if (phoneNumberPolicy?.status == 1) {
            policyManagerDelegate.deletePhoneNumberPolicy(phoneNumber, callback)
        } else {
            policyManagerDelegate.putPhoneNumberPolicy(phoneNumber, callback)
        }
    }

    private fun onClickEmailButton(item: NUIAdInformationItem) {
        val callback: (NUIError, Int, Int, Int) -> Unit = { error, status, _, _ ->
            hideProgress()
            ToyLog.dd("validate policy result : $error")
            if (error.code != NXToyErrorCode.SUCCESS.code) {
                showAlertDialog(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_push_sms_error))
                adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
            } else {
                emailPolicy?.status = status
                val message = if (status == 1) com.callalin.platform.ui.R.string.npres_email_receive_on else com.callalin.platform.ui.R.string.npres_email_receive_off
                showAlertDialog(makeFormattedMessage(message))
            }
        }
        // A null session email becomes "", and the checks below reject "" only when turning
        // collection on.
        val emailAddress = NXToySessionManager.getInstance().session.emailId ?: ""
        // Turning email off skips the terms and address checks and deletes at once.
        if(emailPolicy?.status == 1) {
            showProgress()
            policyManagerDelegate.deleteEmailPolicy(emailAddress, callback)
            return
        }

        val loginTermsList = loginTermsList()
        // The checks run in order: status 0, then a missing email, then status 2 (terms dialog).
        // Otherwise the email policy is put directly.
        val policyStatus = policyManagerDelegate.getPolicyStatus(loginTermsList, emailPolicy!!)
        if (policyStatus == 0) {
            showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_policy_terms_not_using_msg))
            adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
            return
        }
        // 수집할 이메일이 없는 경우
        else if (emailAddress.isEmpty()) {
            ToyLog.dd("No email to collect.")
            showToastWithPolicyEnabledError(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_email_can_not_activated_reception))
            adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
            return
        }
        // 이메일 수신에 약관이 필요한 경우
        else if (policyStatus == 2) {
            if (isShowingProgress()) {
                adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
                return
            }
            showProgress()

            val termsAgreementList = policyManagerDelegate.getPolicyTermsListFromLoginTermsList(loginTermsList, emailPolicy)
            emailPolicy?.termsList = termsAgreementList

            termsManagerDelegate.showTermsAgreementFromPolicyDialog(activity, emailPolicy?.termsList, loginTermsList) { error: NUIError ->
                hideProgress()
                if (error.code != NXToyErrorCode.SUCCESS.code) {
                    showAlertDialog(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.npres_push_sms_error))
                    adInformationListAdapter.notifyItemChanged(adInformationItems.indexOf(item), item.apply { isChecked = !isChecked })
                } else {
                    // Runs only after the terms dialog reports success. Progress is shown again
                    // for this second request.
                    policyManagerDelegate.putEmailPolicy(emailAddress, callback)
                    showProgress()
                }
            }
            return
        }

        showProgress()
        policyManagerDelegate.putEmailPolicy(emailAddress, callback)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun sortList() {
        // sortBy is stable and orders rows by view order. For example, rows added in server order
        // 4, 1, 2, then 5 become 1, 2, 4, 5.
        if (adInformationItems.count() > 1) adInformationItems.sortBy { it.adInformationViewOrder }
        // The adapter gets the same list reference, so later changes to its items reach the
        // adapter.
        adInformationListAdapter.itemList = adInformationItems

        binding.simpleListView.adapter?.notifyDataSetChanged()
    }

    /**
     * Collects the policy's term IDs in a map (duplicate IDs collapse) and sets isAgree = 1 on
     * each login term with a matching ID, changing those objects in place. For example, login IDs
     * 10, 11, 12 with policy ID 11 mark only 11. A null login list returns empty.
     */
    private fun changeTermsAgreementStatus(originalTermsList: List<NXToyTerm>?, policyTermsList: List<NXToyTerm>?): List<NXToyTerm> {
        val hashMap: HashMap<Int, NXToyTerm> = hashMapOf()
        policyTermsList?.let { termsList ->
            termsList.forEach { term ->
                hashMap[term.termID] = term
            }
        }

        originalTermsList?.forEach { term ->
            if (hashMap.containsKey(term.termID)) {
                term.isAgree = 1
            }
        }

        return originalTermsList.orEmpty()
    }

    private fun showAlertDialog( resultMsg: String, onClickListener: View.OnClickListener? = null, onCancelListener: DialogInterface.OnCancelListener? = null) {
        // Nothing is shown without an activity. Otherwise the alert is built on the main
        // dispatcher, so delegate callbacks can call this from any thread.
        val activity = activity ?: return
        CoroutineScope(Dispatchers.Main).launch {
            NUIAlertDialog(activity).apply {
                setMessage(resultMsg)
                setPositiveButton(NUILocaleManager.localizedContext(activity).getString(com.callalin.platform.ui.R.string.confirm)) { onClickListener?.onClick(it) }
                setOnCancelListener {
                    // Cancelling uses onCancelListener if one is given, otherwise onClickListener
                    // with a null view. With neither, it does nothing.
                    onCancelListener?.onCancel(it) ?: onClickListener?.onClick(null)
                }
                show()
            }
        }
    }

    private fun showToastWithPolicyEnabledError(errorMessage: String) {
        // Empty messages produce no toast.
        if (errorMessage.isEmpty()) {
            return
        }

        NUIToastUtil.show(activity, errorMessage, Toast.LENGTH_SHORT)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val exactAlarmPermissionIndex = adInformationListAdapter.itemList.indexOfFirst { newItem ->
                newItem.adInformationViewOrder == 5
            }

            if (exactAlarmPermissionIndex > 0) {
                adInformationListAdapter.itemList[exactAlarmPermissionIndex].isChecked = alarmManager.canScheduleExactAlarms()
                adInformationListAdapter.notifyItemChanged(exactAlarmPermissionIndex)
            }
        }
    }
}
