/*
 * Shows a sign-in terms consent dialog and reports the outcome once through Callback. newInstance
 * stores the theme, cancel-alert flag, ticket and GDPR flag in the arguments Bundle, and sets
 * termsList directly on the instance. onViewCreated prepares the views, registers one
 * propertyChangeObserver on every view model observable, then initializes the view model. From
 * then on the observer turns each view model change into UI updates, detail, web or
 * identity-verification screens, or a success or failure dispatch. The observer is unregistered in
 * onDestroyView, and the view model is cleared in onDestroy.
 */
package com.callalin.platform.ui.auth.terms.view

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Policy
import com.callalin.core_ktx.core.utils.NXPNetworkUtil
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.iiv.NUIInsignIdentityVerification
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.auth.terms.view.adapter.NUIGdprTermsAdapter
import com.callalin.platform.ui.auth.terms.view.adapter.NUISimpleListHeaderAdapter
import com.callalin.platform.ui.auth.terms.view.adapter.NUITermsAdapter
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsRecyclerItem
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.board.NUIWeb
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiTermsAgreementViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import com.callalin.platform.ui.web.NUIWebInfo

/**
 * As NUIProgressView it supplies progressView, which the isInProgress branch shows and hides, and
 * which onBackPressed checks to ignore back presses.
 */
internal class NUITermsAgreementDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {

    /**
     * Each dialog delivers at most one of these calls, because both dispatch methods null the
     * callback field before invoking it.
     */
    interface Callback {
        fun onComplete(agreedTermsList: List<NXToyTerm>, accessToken: String?)

        fun onFailure(error: NUIError)
    }

    companion object {
        const val TAG = "NUITermsAgreementDialog"

        private const val KEY_ALERT_WHEN_CANCEL = "nxpAlertWhenCancel"
        private const val KEY_IS_GDPR = "isGdprTerms"
        private const val KEY_TICKET = "nxpTicketKey"

        /**
         * The flags and ticket go into arguments and are read back lazily or in onViewCreated,
         * while termsList is only assigned as a field after the arguments are set.
         */
        @JvmStatic
        fun newInstance(
            activity: Activity,
            termsList: List<NXToyTerm>,
            alertWhenCancel: Boolean,
            ticket: String?,
            isGdpr: Boolean
        ): NUITermsAgreementDialog {
            return NUITermsAgreementDialog()
                .apply {
                    arguments = Bundle().apply {
                        putInt(
                            "android:theme",
                            getToyDefaultTheme(activity)
                        )
                        putBoolean(KEY_ALERT_WHEN_CANCEL, alertWhenCancel)
                        putString(KEY_TICKET, ticket)
                        putBoolean(KEY_IS_GDPR, isGdpr)
                    }
                }
                .apply { this.termsList = termsList }
        }
    }

    /**
     * Built lazily, sized to fill its parent and hidden at first; createView adds it last to the
     * root, so when shown it sits over the content.
     */
    override val progressView: NUIProgressBar by lazy {
        NUIProgressBar(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            visibility = View.GONE
        }
    }

    /**
     * Stays false until onViewCreated reads the argument, so a back press before then dispatches
     * the cancel failure without asking.
     */
    private var alertWhenCancel: Boolean = false
    private var termsList: List<NXToyTerm> = listOf()

    private val isGdprTerms by lazy {
        arguments.getBoolean(KEY_IS_GDPR, false)
    }

    private val ticket by lazy {
        arguments.getString(KEY_TICKET, null)
    }

    val termsViewModel = NUITermsAgreementViewModel()

    private val simpleHeaderAdapter = NUISimpleListHeaderAdapter()
    /**
     * The adapter type is fixed on first use by isGdprTerms, and the observer feeds the same
     * property whichever adapter was picked.
     */
    private val termsAdapter by lazy {
        when(isGdprTerms) {
            true -> NUIGdprTermsAdapter()
            false -> NUITermsAdapter()
        }
    }

    /**
     * Every user-facing string in this dialog is read from this context rather than the dialog's
     * own resources.
     */
    private val localizedContext by lazy {
        NUILocaleManager.localizedContext(applicationContext)
    }

    var callback: Callback? = null

    private var binding: NuiTermsAgreementViewBinding? = null

    /**
     * Built once and reused for both the back press and the cancel alert, with the localized
     * cancel message passed as both text arguments.
     */
    private val cancelError by lazy {
        localizedContext.getString(R.string.npres_logincancel).let {
            NUIError(
                NXToyErrorCode.LOGIN_USER_CANCELED.code,
                it,
                it
            )
        }
    }

    /**
     * Both start buttons disable interaction before agree(), and the isInProgress observer turns
     * it back on when progress ends.
     */
    private val clickHandler = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.closeBtn -> {
                    onBackPressed()
                }
                R.id.outlinedButton -> {
                    setUserInteractionEnabled(false)
                    termsViewModel.agree()
                }
                R.id.filledButton -> {
                    // If listOfRequiringConsent holds null, this button does nothing at all: no
                    // items are checked, no agreement and no toast.
                    termsViewModel.listOfRequiringConsent.get()?.let {
                        it.forEach { checkBox ->
                            checkBox.checked = true
                        }

                        // The flag is read right after the items are ticked, so the toast appears
                        // only if the view model still reports a required term unagreed.
                        if (termsViewModel.didAgreeAllRequiringTerms.get()) {
                            setUserInteractionEnabled(false)
                            termsViewModel.agree()
                         } else {
                            showToast(localizedContext.getString(R.string.need_terms_agree))
                         }
                    }
                }
            }
        }
    }

    /**
     * The binding is kept for the observer and click handlers, and the root must be a ViewGroup
     * for addView to accept the progress overlay.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return NuiTermsAgreementViewBinding.inflate(inflater, container, false).also {
            binding = it
        }.root.apply {
            addView(progressView)
        }
    }

    /**
     * While progress shows, back is swallowed so a request in flight cannot be cut short by a
     * cancel result.
     */
    override fun onBackPressed() {
        if (isShowingProgress()) {
            return
        }

        if (alertWhenCancel) {
            showCancelConfirmAlert()
        } else {
            dispatchFailureResult(cancelError)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read here rather than lazily, so the field is only reliable once the view exists.
        alertWhenCancel = arguments.getBoolean(KEY_ALERT_WHEN_CANCEL, false)

        binding?.apply {
            // Kept hidden until the view model sets termsViewVisible to true.
            termsVisibleLayout.visibility = View.GONE

            headerNavigationView.run {
                title.text = localizedContext.getString(R.string.npterms_terms_header)
                backBtn.visibility = View.INVISIBLE
                closeBtn.run {
                    setOnClickListener(clickHandler)
                }
            }

            termsRecyclerView.run {
                layoutManager = LinearLayoutManager(activity)
                // With GDPR terms, ConcatAdapter places the header list above the terms, and the
                // top margin is 20dp instead of 10dp.
                adapter =
                    if (isGdprTerms) ConcatAdapter(simpleHeaderAdapter, termsAdapter) else termsAdapter
                (layoutParams as? MarginLayoutParams)?.topMargin =
                    if (isGdprTerms) 20f.dpToPx().toInt() else 10f.dpToPx().toInt()
            }

            outlinedButton.run {
                text = localizedContext.getString(R.string.npterms_start_btn)
                setOnClickListener(clickHandler)
            }

            filledButton.run {
                text = localizedContext.getString(R.string.npterms_agree_all_and_start_btn)
                setOnClickListener(clickHandler)
                // Autosize runs from 3sp to 14sp in 1sp steps, and if the call throws, the failure
                // is logged and the button keeps its normal text size.
                runCatching {
                    setAutoSizeTextTypeUniformWithConfiguration(3, 14, 1, COMPLEX_UNIT_SP)
                }.onFailure {
                    ToyLog.e(Policy.TERMS, "setAutoSizeTextTypeUniformWithConfiguration failed. error:${it.message}")
                }
            }

            // For GDPR the header lines go to simpleHeaderAdapter, so the fixed text view is not
            // used.
            if (isGdprTerms) {
                fixedHeaderDescription.visibility = View.GONE
            }
        }

        // The observers are registered before initialize is called, so any change made from
        // initialize onward reaches the observer; these eleven registrations must stay in step
        // with the removals in onDestroyView.
        termsViewModel.didAgreeAllRequiringTerms.addOnPropertyChangedCallback(
            propertyChangeObserver
        )
        termsViewModel.headerDescriptionList.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.listOfRequiringConsent.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.isInProgress.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.error.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.agreementResult.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.clickedTermsID.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.clickedLinkUrl.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.iivRequestParameter.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.termsViewVisible.addOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.parentalIVConfirmDialogEvent.addOnPropertyChangedCallback(
            propertyChangeObserver
        )

        // The view model gets a ticket only when one was passed to newInstance.
        ticket?.let {
            termsViewModel.setTicket(it)
        }

        // The same termsList is passed in both list positions, together with the sign-in filter.
        termsViewModel.initialize(
            applicationContext,
            NXPService.getAuthenticationEnvironment(),
            NXPDevice.getCountry(),
            termsList,
            termsList,
            NUITermsAgreementViewModel.FILTER_FOR_SIGN_IN
        )
    }

    /**
     * Nulling binding turns every binding?. update in the observer into a no-op, and each
     * observable registered in onViewCreated is detached here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        termsViewModel.didAgreeAllRequiringTerms.removeOnPropertyChangedCallback(
            propertyChangeObserver
        )
        termsViewModel.headerDescriptionList.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.listOfRequiringConsent.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.isInProgress.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.error.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.agreementResult.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.clickedTermsID.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.clickedLinkUrl.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.iivRequestParameter.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.termsViewVisible.removeOnPropertyChangedCallback(propertyChangeObserver)
        termsViewModel.parentalIVConfirmDialogEvent.removeOnPropertyChangedCallback(
            propertyChangeObserver
        )
    }

    /**
     * The view model is cleared before the base class finishes destruction.
     */
    override fun onDestroy() {
        termsViewModel.onCleared()
        super.onDestroy()
    }

    /**
     * when matches sender against each view model field in turn, and each cast relies on that
     * field's declared type, so a changed field type must be mirrored here.
     */
    private val propertyChangeObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            when (sender) {
                termsViewModel.didAgreeAllRequiringTerms -> {
                    // The start button is enabled only while every required term is agreed.
                    binding?.outlinedButton?.isEnabled =
                        (sender as ObservableBoolean).get()
                }
                termsViewModel.headerDescriptionList -> {
                    // A null list becomes empty, and outside GDPR the lines are joined with
                    // newlines, so ["A", "B"] shows as "A" and "B" on two lines.
                    if (isGdprTerms) {
                        simpleHeaderAdapter.submitList((sender as ObservableField<List<String>>).get() ?: listOf())
                    } else {
                        binding?.fixedHeaderDescription?.text =
                            (((sender as ObservableField<List<String>>).get()
                                ?: listOf())).joinToString("\n")
                    }
                }
                // A null list submits an empty list, which clears the terms shown.
                termsViewModel.listOfRequiringConsent -> {
                    (sender as ObservableField<List<NUITermsRecyclerItem>>).get()?.let {
                        termsAdapter.submitList(it)
                    } ?: termsAdapter.submitList(listOf())
                }
                // The pair's first value is passed as the web token and its second as the state.
                termsViewModel.iivRequestParameter -> {
                    (sender as ObservableField<Pair<String, String>>).get()?.also {
                        verifyParentalIdentity(it.first, it.second)
                    }
                }
                termsViewModel.termsViewVisible -> {
                    binding?.apply {
                        if ((sender as ObservableBoolean).get()) {
                            termsVisibleLayout.visibility = View.VISIBLE
                        } else {
                            termsVisibleLayout.visibility = View.GONE
                        }
                    }
                }
                // The event resolves true only on confirm, while the cancel button or dismissing
                // the alert both resolve false, so the view model always gets an answer.
                termsViewModel.parentalIVConfirmDialogEvent -> {
                    (sender as ObservableField<NUITermsAgreementViewModel.ViewModelEvent<Boolean>?>).get()
                        ?.also { event ->
                            NUIAlertDialog(activity).apply {
                                setMessage(localizedContext.getString(R.string.npres_guardian_verification_alert_message))
                                setPositiveButton(localizedContext.getString(R.string.confirm),
                                    View.OnClickListener { event.onResult(true) })
                                setNegativeButton(localizedContext.getString(R.string.npres_cancel),
                                    View.OnClickListener { event.onResult(false) })
                                setOnCancelListener { event.onResult(false) }
                            }.show()
                        }
                }
                // Only the end of progress re-enables interaction, and disabling is done by the
                // click handler before agree().
                termsViewModel.isInProgress -> {
                    if ((sender as ObservableBoolean).get()) {
                        showProgress()
                    } else {
                        hideProgress()
                        setUserInteractionEnabled(true)
                    }
                }
                termsViewModel.error -> {
                    (sender as ObservableField<NUIError>).get()?.also {
                        // Network errors only show a toast and leave the dialog open for a retry,
                        // while any other error ends the dialog with a failure.
                        if (NXPNetworkUtil.isNetworkError(it.code)) {
                            showToast(localizedContext.getString(R.string.npres_check_network))
                        } else {
                            dispatchFailureResult(it)
                        }
                    }
                }
                // A non-null result ends the dialog with the agreed terms and the access token.
                termsViewModel.agreementResult -> {
                    (sender as ObservableField<Pair<List<NXToyTerm>, String>>).get()?.also {
                        dispatchSuccessResult(it.first, it.second)
                    }
                }
                // Opens the detail screen for the tapped term's id through NXPTermsManager.
                termsViewModel.clickedTermsID -> {
                    (sender as ObservableField<Int>).get()?.also {
                        NXPTermsManager.getInstance().showTermsDetail(activity, it)
                    }
                }
                termsViewModel.clickedLinkUrl -> {
                    (sender as ObservableField<String>).get()?.also {
                        showWeb(it)
                    }
                }
            }
        }
    }

    internal fun dispatchSuccessResult(
        termsList: List<NXToyTerm>,
        accessToken: String?
    ) {
        // cleared before the call so the result is delivered only once
        val callback = this.callback
        this.callback = null
        callback?.onComplete(termsList, accessToken)
        // The dialog is dismissed even when no callback was set.
        dismiss()
    }

    internal fun dispatchFailureResult(error: NUIError) {
        // cleared before the call so the result is delivered only once
        val callback = this.callback
        this.callback = null
        callback?.onFailure(error)
        dismiss()
    }

    /**
     * Only termsVisibleLayout's enabled flag is toggled, and nothing happens once the binding is
     * gone.
     */
    internal fun setUserInteractionEnabled(enabled: Boolean) {
        binding?.apply {
            termsVisibleLayout.isEnabled = enabled
        }
    }

    /**
     * Confirm ends the dialog with the cancel error, while the negative button has no listener, so
     * the terms dialog stays open.
     */
    private fun showCancelConfirmAlert() {
        NUIAlertDialog(activity).apply {
            setMessage(localizedContext.getString(R.string.npres_term_cancel_confirm_msg))
            setPositiveButton(localizedContext.getString(R.string.confirm), object : NUIClickListener() {
                override fun onSwallowClick(view: View) {
                    dispatchFailureResult(cancelError)
                }
            })
            setNegativeButton(localizedContext.getString(R.string.npres_cancel), null)
        }.show()
    }

    /**
     * Toasts default to the long duration.
     */
    private fun showToast(message: String, duration: Int = Toast.LENGTH_LONG) {
        NUIToastUtil.show(activity, message, duration)
    }

    internal fun showWeb(urlString: String) {
        NUIWeb.showWeb(activity, NUIWebInfo(urlString), true, null)
    }

    /**
     * A successful verification hands its key to the view model through setIIVKey, while a failure
     * ends this dialog through dispatchFailureResult.
     */
    private fun verifyParentalIdentity(webToken: String?, state: String?) {
        NUIInsignIdentityVerification().showPage(
            activity,
            NUIInsignIdentityVerification.Target.PARENT,
            state,
            webToken,
            {
                termsViewModel.setIIVKey(it)
            },
            {
                dispatchFailureResult(it!!)
            }
        )
    }
}
