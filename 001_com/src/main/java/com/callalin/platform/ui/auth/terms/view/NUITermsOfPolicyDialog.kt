/*
 * Shows a policy terms agreement dialog and reports the outcome through Callback. newInstance
 * stores the theme and GDPR flag in the arguments and the two term lists in fields. onViewCreated
 * builds the header, list and buttons, registers one observer on six observable fields of
 * NUITermsAgreementViewModel, and then initializes that model with the lists. Clicks and model
 * changes both end in dispatchSuccessResult or dispatchFailureResult, which clear callback before
 * calling it and then dismiss. onDestroyView removes the observer, and onDestroy clears the model.
 */
package com.callalin.platform.ui.auth.terms.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.dpToPx
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.R
import com.callalin.platform.ui.auth.terms.NXPTermsManager
import com.callalin.platform.ui.auth.terms.view.adapter.NUIGdprTermsAdapter
import com.callalin.platform.ui.auth.terms.view.adapter.NUISimpleListHeaderAdapter
import com.callalin.platform.ui.auth.terms.view.adapter.NUITermsAdapter
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsRecyclerItem
import com.callalin.platform.ui.base.NUIClickListener
import com.callalin.platform.ui.base.NUIDialogBase
import com.callalin.platform.ui.board.NUIWeb
import com.callalin.platform.ui.common.NUIProgressBar
import com.callalin.platform.ui.databinding.NuiTermsAgreementViewBinding
import com.callalin.platform.ui.interfaces.NUIProgressView
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import com.callalin.platform.ui.web.NUIWebInfo

class NUITermsOfPolicyDialog : NUIDialogBase(), NUIProgressView<NUIProgressBar> {
    interface Callback {
        fun onComplete(signUpTermsList: List<NXToyTerm>)
        fun onFailure(error: NUIError)
    }

    /**
     * Cleared by each dispatch method before it is called, so a second dispatch finds null and
     * only dismisses.
     */
    var callback: Callback? = null

    private var signUpTermsList: List<NXToyTerm> = emptyList()

    /**
     * Starts as the same empty list as signUpTermsList; newInstance replaces both with the
     * caller's lists.
     */
    private var termsOfPolicyList: List<NXToyTerm> = signUpTermsList

    companion object {
        const val TAG = "NUITermsOfPolicyDialog"
        private const val KEY_IS_GDPR = "isGdprTerms"

        fun newInstance(
            activity: Activity,
            signUpTermsList: List<NXToyTerm>,
            termsOfPolicyList: List<NXToyTerm>,
            isGdpr: Boolean,
        ): NUITermsOfPolicyDialog {
            // Only the theme and GDPR flag go into the Bundle; the two lists are assigned as plain
            // fields on the new instance.
            return NUITermsOfPolicyDialog().apply {
                arguments = Bundle().apply {
                    putInt("android:theme", NUIDialogBase.getToyDefaultTheme(activity))
                    // View 생성 전(newInstance 시점)에 GDPR 여부를 Bundle에 저장
                    putBoolean(KEY_IS_GDPR, isGdpr)
                }
                this.signUpTermsList = signUpTermsList
                this.termsOfPolicyList = termsOfPolicyList
            }
        }
    }

    /**
     * Read lazily from the arguments written in newInstance, defaulting to false when the key is
     * absent.
     */
    private val isGdprTerms: Boolean by lazy { arguments.getBoolean(KEY_IS_GDPR, false) }

    private val termsViewModel = NUITermsAgreementViewModel()

    private var binding: NuiTermsAgreementViewBinding? = null

    private val simpleHeaderAdapter = NUISimpleListHeaderAdapter()

    /**
     * Chosen once on first access, so GDPR and non-GDPR rows never mix within one dialog instance.
     */
    private val termsAdapter: ListAdapter<NUITermsRecyclerItem, out RecyclerView.ViewHolder> by lazy {
        if (isGdprTerms) NUIGdprTermsAdapter() else NUITermsAdapter()
    }

    private val localizedContext: Context by lazy {
        NUILocaleManager.localizedContext(applicationContext)
    }

    /**
     * A full-size overlay that starts hidden; createView adds it to the binding root so
     * showProgress and hideProgress can toggle it over the content.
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
     * Shared by the back press, the close button and the disagree button; the localized message
     * fills both text arguments of NUIError.
     */
    private val cancelError: NUIError by lazy {
        localizedContext.getString(R.string.npres_logincancel).let { errorMessage ->
            // error cancel - onBackPressed, closeBtn
            NUIError(
                NXToyErrorCode.LOGIN_USER_CANCELED.code,
                errorMessage,
                errorMessage
            )
        }
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = NuiTermsAgreementViewBinding.inflate(inflater, container, false).also {
            (it.root as? ViewGroup)?.addView(progressView)
        }
        // binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }


    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)

        binding?.apply {
            // header
            headerNavigationView.apply {
                title.text =
                    localizedContext.getString(R.string.npterms_terms_header)
                backBtn.visibility = View.INVISIBLE
                closeBtn.setOnClickListener(clickHandler)
            }
            // list
            termsRecyclerView.apply {
                layoutManager = LinearLayoutManager(activity)
                // ConcatAdapter를 사용하여 헤더와 약관 목록을 연결
                adapter = if (isGdprTerms) {
                    fixedHeaderDescription.visibility = View.GONE
                    // ConcatAdapter: (헤더 어댑터) + (기존 약관 어댑터)
                    ConcatAdapter(simpleHeaderAdapter, termsAdapter)
                } else {
                    termsAdapter
                }
                (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
                    if (isGdprTerms) 20.0f.dpToPx().toInt() else 10.0f.dpToPx().toInt()
            }
            val description =
                localizedContext.getString(R.string.npres_terms_description_text)
            if (isGdprTerms) {
                simpleHeaderAdapter.submitList(listOf(description))
            } else {
                fixedHeaderDescription.text = description
            }

            outlinedButton.apply {
                text = localizedContext.getString(R.string.npterms_disagree_btn)
                setOnClickListener(clickHandler)
            }

            filledButton.apply {
                text = localizedContext.getString(R.string.npterms_agree_btn)
                setOnClickListener(clickHandler)
            }
        }

        // Observers are attached before initialize so that any values the model sets during
        // initialization reach the dialog.
        termsViewModel.apply {
            listOfRequiringConsent.addOnPropertyChangedCallback(propertyChangeObserver)
            isInProgress.addOnPropertyChangedCallback(propertyChangeObserver)
            error.addOnPropertyChangedCallback(propertyChangeObserver)
            agreementResult.addOnPropertyChangedCallback(propertyChangeObserver)
            clickedTermsID.addOnPropertyChangedCallback(propertyChangeObserver)
            clickedLinkUrl.addOnPropertyChangedCallback(propertyChangeObserver)
        }

        // FILTER_FOR_POLICY is passed as the filter argument, so the model prepares this list for
        // the policy flow.
        termsViewModel.initialize(
            applicationContext,
            NXPService.getAuthenticationEnvironment(),
            NXPDevice.getCountry(),
            signUpTermsList,
            termsOfPolicyList,
            NUITermsAgreementViewModel.FILTER_FOR_POLICY, // terms of policy 필터링
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Nulling binding makes the later safe calls such as setUserInteractionEnabled no-ops once
        // the view is gone.
        binding = null

        termsViewModel.apply {
            listOfRequiringConsent.removeOnPropertyChangedCallback(propertyChangeObserver)
            isInProgress.removeOnPropertyChangedCallback(propertyChangeObserver)
            error.removeOnPropertyChangedCallback(propertyChangeObserver)
            agreementResult.removeOnPropertyChangedCallback(propertyChangeObserver)
            clickedTermsID.removeOnPropertyChangedCallback(propertyChangeObserver)
            clickedLinkUrl.removeOnPropertyChangedCallback(propertyChangeObserver)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The model is a plain object owned by this dialog rather than one obtained from a
        // provider, so onCleared has to be called here.
        termsViewModel.onCleared()
    }

    override fun onBackPressed() {
        // Back presses are ignored while a request is running, so the dialog cannot be cancelled
        // mid-request.
        if (isShowingProgress()) return

        dispatchFailureResult(cancelError)
    }

    private fun dispatchFailureResult(error: NUIError) {
        // with(callback) captures the current callback before the field is cleared, so the call
        // still reaches the saved listener while any reentrant dispatch sees null.
        with(callback) {
            callback = null
            this?.onFailure(error)
            dismiss()
        }
    }

    private fun dispatchSuccessResult(list: List<NXToyTerm>) {
        with(callback) {
            callback = null
            this?.onComplete(list)
            dismiss()
        }
    }

    private val clickHandler = object : NUIClickListener() {
        override fun onSwallowClick(view: View) {
            when (view.id) {
                R.id.closeBtn -> onBackPressed()
                R.id.outlinedButton -> dispatchFailureResult(cancelError)
                R.id.filledButton -> {
                    // When validate(false) fails, a toast is shown and no request is sent.
                    // Otherwise the layout is disabled until isInProgress turns false again.
                    if (termsViewModel.validate(false).not()) {
                        showToast(
                            localizedContext.getString(R.string.need_terms_agree)
                        )
                        return
                    }

                    setUserInteractionEnabled(false)
                    // The result comes back asynchronously through agreementResult or error, which
                    // the observer turns into a dispatch.
                    termsViewModel.agreeWithoutTokenUpdate()
                }
            }
        }
    }

    /**
     * One callback serves all six fields and tells them apart by reference identity with the
     * model's properties.
     */
    private val propertyChangeObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            when {
                sender === termsViewModel.listOfRequiringConsent -> {
                    // An unchecked cast; a null value is submitted as an empty list, which clears
                    // the rows.
                    val list = (sender as ObservableField<*>).get() as List<NUITermsRecyclerItem>?
                    termsAdapter.submitList(list ?: emptyList())
                }

                sender === termsViewModel.isInProgress -> {
                    val isInProgress = (sender as ObservableBoolean).get()

                    // Ending a request both hides the overlay and re-enables the layout that the
                    // agree click disabled.
                    if (isInProgress) showProgress() else {
                        hideProgress()
                        setUserInteractionEnabled(true)
                    }
                }

                (sender === termsViewModel.error) -> {
                    (sender as ObservableField<*>).apply {
                        get()?.run {
                            // The return ends onPropertyChanged right after the failure dispatch.
                            dispatchFailureResult(this as NUIError)
                            return
                        }
                    }
                }

                sender === termsViewModel.agreementResult -> {
                    (sender as ObservableField<*>).apply {
                        get()?.run {
                            // agreementResult holds a Pair whose first element is the term list
                            // handed to onComplete; the second element is not read here.
                            dispatchSuccessResult((this as Pair<*, *>).first as List<NXToyTerm>)
                        }
                    }
                }

                sender === termsViewModel.clickedTermsID -> {
                    (sender as ObservableField<*>).get()?.run {
                        // A clicked term's ID is cast to Int and opened through NXPTermsManager's
                        // detail view.
                        NXPTermsManager.getInstance().showTermsDetail(activity, this as Int)
                    }
                }

                // A clicked link URL opens in the web view through showWeb.
                sender === termsViewModel.clickedLinkUrl -> {
                    (sender as ObservableField<*>).get()?.run { showWeb(this as String) }
                }
            }
        }
    }

    private fun setUserInteractionEnabled(on: Boolean) {
        // Only the enabled flag of termsVisibleLayout changes; visibility is left as it is.
        binding?.termsVisibleLayout?.isEnabled = on
    }

    /**
     * Defaults to a long toast, which is the length used for the validation message.
     */
    private fun showToast(message: String, toastLength: Int = Toast.LENGTH_LONG) {
        NUIToastUtil.show(activity, message, toastLength)
    }

    /**
     * Wraps the URL in NUIWebInfo and passes the activity to NUIWeb.showWeb.
     */
    private fun showWeb(urlString: String) {
        NUIWeb.showWeb(
            activity,
            NUIWebInfo(urlString, false),
            true,
            null
        )
    }
}
