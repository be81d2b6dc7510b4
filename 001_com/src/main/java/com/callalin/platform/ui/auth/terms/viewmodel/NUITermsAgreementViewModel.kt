/*
 * Drives a terms-agreement screen: it turns sign-up terms into recycler items, tracks whether
 * every required item is checked, and sends the agreement request. initialize must run first; it
 * stores the full list, then filters and builds items on Dispatchers.Default, links child items to
 * their parents, and publishes the list, the validation flag, header text and initial visibility
 * back on the main thread. The view observes the Observable fields for clicks, errors, progress
 * and results, and calls back through agree, setIIVKey or the dialog event. setTicket should
 * precede agree, and onCleared releases item listeners.
 */
package com.callalin.platform.ui.auth.terms.viewmodel

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.auth.terms.NXPTerms
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.localization.NXPLocale.COUNTRY
import com.callalin.core_ktx.localization.NXPLocale.LOCALE
import com.callalin.platform.ui.R.string
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsCheckedChangeListener.Priority
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsRecyclerItem.NUITermsItemClickListener
import com.callalin.platform.ui.model.NUIError
import com.callalin.platform.ui.model.toUIError
import com.callalin.platform.ui.util.NUILocaleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NUITermsAgreementViewModel : NUITermsItemClickListener, NUITermsCheckedChangeListener {
    /**
     * Keyed by termID and rebuilt in initialize; used only to look up a parent's isAgree when
     * building a child item.
     */
    private var signupTermsMap = mapOf<Int, NXToyTerm>()
    /**
     * The full list sent by both agreement calls and scanned by needParentalIV, which may be
     * larger than the displayed sublist.
     */
    private var signUpTermsList = listOf<NXToyTerm>()
    private var ticket : String? = null
    /**
     * Holds a verification key that arrived while the list was hidden; the next agree() without a
     * key consumes it once.
     */
    private var pendingIdentityVerificationCode: String? = null

    val clickedTermsID = ObservableField<Int?>()
    val clickedLinkUrl = ObservableField<String?>()
    val termsViewVisible =  ObservableBoolean(true)
    /**
     * Carries a callback for a confirmation dialog: true issues a web token, false sets a
     * UserCancel error.
     */
    val parentalIVConfirmDialogEvent = ObservableField<ViewModelEvent<Boolean>?>()

    val listOfRequiringConsent = ObservableField<List<NUITermsRecyclerItem>?>()
    val headerDescriptionList = ObservableField<List<String>?>()
    val didAgreeAllRequiringTerms = ObservableBoolean(true)

    /**
     * Published as (webToken, state), the reverse of the callback's argument order.
     */
    val iivRequestParameter = ObservableField<Pair<String, String>>()

    val isInProgress = ObservableBoolean(false)
    val error = ObservableField<NUIError?>()
    /**
     * Second value is the result string from NXPTerms.agree, or null when it comes from
     * agreeWithoutTokenUpdate.
     */
    val agreementResult = ObservableField<Pair<List<NXToyTerm>, String?>?>()

    interface ViewModelEvent<T>{
        fun onResult(result: T)
    }

    /**
     *pTermsID is for verifying, when user agreed the parent item, it affects to the children.
     */
    private fun createObservableTermsItem(translatableContext : Context,
                                          country: COUNTRY,
                                          terms : NXToyTerm): NUITermsRecyclerItem {
        // Only Korea gets a "(required)" or "(optional)" label, where optional == 0 means
        // required; every other country gets an empty prefix.
        val consentPrefix = when(country) {
            COUNTRY.Korea -> {
                if (terms.optional == 0) {
                    "(${translatableContext.getString(string.npterms_required)})"
                } else {
                    "(${translatableContext.getString(string.npterms_optional)})"
                }
            }
            else -> {
                ""
            }
        }
        // A root item (pTermsID <= 0) starts checked. A child copies whether its parent has
        // isAgree == 1, and it is false if the parent is not in signupTermsMap.
        val isChecked = if (terms.pTermsID <= 0) {
            true
        }else{ signupTermsMap[terms.pTermsID]?.isAgree == 1 }
        return NUITermsRecyclerItem(terms, consentPrefix, isChecked)
    }

    fun createObservableTermsItems(applicationContext : Context,
                                   country: COUNTRY,
                                   filteredTerms : List<NXToyTerm>
    ) : MutableList<NUITermsRecyclerItem> {
        // The labels come from a KO_KR context whatever the device locale, because only Korean
        // prefixes are built from it.
        val authTranslatableContext = NUILocaleManager.localizedContext(applicationContext, LOCALE.KO_KR)
        return filteredTerms.fold(mutableListOf()) { result, terms ->
            val observableTermsItem = createObservableTermsItem(authTranslatableContext, country, terms)
            observableTermsItem.apply {
                termsItemClickListener = this@NUITermsAgreementViewModel
                // Items report to this view model with Priority.LOW, while parent-to-child links
                // made in setupObserverBetweenParentAndChild use Priority.HIGH.
                addCheckedChangeListener(this@NUITermsAgreementViewModel,
                        Priority.LOW)
            }
            result.add(observableTermsItem)
            result
        }
    }

    private fun initHeaderDescription(localizedContext: Context,
                                  uiTermsList: List<NUITermsRecyclerItem>) {
        // The base description is always present; the parental text is appended only when some
        // item's types contain "parentaliv".
        headerDescriptionList.set(
            mutableListOf(localizedContext.getString(string.npres_terms_description_text)).let { descriptionList ->
                if(isContainsParentalIVTerms(uiTermsList)){
                    descriptionList.add(localizedContext.getString(string.npres_terms_description_text_for_parental_iv))
                }
                return@let descriptionList
            }
        )
    }

    /**
     * An item with null types counts as not parental.
     */
    private fun isContainsParentalIVTerms(uiTermsList: List<NUITermsRecyclerItem>): Boolean {
        return uiTermsList.find { uiTermItem ->
            uiTermItem.types?.contains("parentaliv") ?: false
        } != null
    }

    fun issueWebToken() {
        isInProgress.set(true)
        // On success the (webToken, state) pair lets the view start identity verification; on
        // failure a null errorText or errorDetail becomes an empty string.
        NXPAuth.issueWebToken(
            object : NXPAuth.EncryptForIdentityVerificationCallback {
                override fun onComplete(state: String, webToken: String) {
                    isInProgress.set(false)
                    iivRequestParameter.set(Pair(webToken, state))
                }

                override fun onFailure(error: NXPError) {
                    isInProgress.set(false)
                    this@NUITermsAgreementViewModel.error.set(NUIError(
                        error.errorCode,
                        error.errorText ?: "",
                        error.errorDetail ?: ""))
                }
            }
        )
    }

    /**
     * Returns true only when the key is null or blank and at least one parental term has isAgree
     * == 1. For example, key "abc" gives false, and a null key with parental terms whose isAgree
     * is 2 also gives false.
     */
    fun needParentalIV(iivKey: String?): Boolean {
        if (iivKey.isNullOrBlank().not()) {
            return false
        }
        val parentalTerms = signUpTermsList.filter { toyTerms ->
            toyTerms.type?.contains("parentaliv")?: false
        }
        if (parentalTerms.isEmpty()) {
            return false
        }
        parentalTerms.forEach { toyTerms ->
            if (toyTerms.isAgree == 1) {
                return true
            }
        }
        return false
    }

    fun prepareTermsForDisplay(
        subListOfRequiringConsent: List<NXToyTerm>,
        termsFilter: (NXToyTerm) -> Boolean
    ): List<NXToyTerm> {
        ToyLog.dd("subListOfRequiringConsent:${subListOfRequiringConsent}")
        // onEach mutates the passed term objects in place. With FILTER_FOR_POLICY, terms with
        // isAgree 0 or 2 are kept and set to 2, and those with 1 are dropped.
        return subListOfRequiringConsent.filter { terms ->
            termsFilter(terms)
        }.onEach {
            it.isAgree = 2
        }
    }

    fun requestAgreement(ticket: String?, iivKey: String?) {
        isInProgress.set(true)
        // The callback always clears progress, then publishes either the mapped error or the
        // result with the full list.
        NXPTerms.agree(signUpTermsList, ticket, iivKey) { result, error ->
            isInProgress.set(false)
            if (error != null) {
                this@NUITermsAgreementViewModel.error.set(error.toUIError())
            } else {
                agreementResult.set(Pair(signUpTermsList, result))
            }
        }
    }

    private fun setupInitialData(
        applicationContext: Context,
        authenticationEnvironment: NXPAuthenticationEnvironment,
        uiTermsList: List<NUITermsRecyclerItem>
    ) {
        // The list must be set before validate(), which reads listOfRequiringConsent, or the flag
        // would be computed from the previous list.
        listOfRequiringConsent.set(uiTermsList)
        didAgreeAllRequiringTerms.set(validate())
        // Header and cancel texts use this localized context, unlike the KO_KR one used for the
        // prefixes.
        val localizedContext = NUILocaleManager.localizedContext(applicationContext)
        initHeaderDescription(localizedContext, uiTermsList)
        setupInitialUIState(localizedContext, authenticationEnvironment, uiTermsList)
    }

    private fun setupInitialUIState(
        localizedContext: Context,
        authenticationEnvironment: NXPAuthenticationEnvironment,
        uiTermsList: List<NUITermsRecyclerItem>
    ) {
        // Only ARENA with parental terms hides the list and asks for confirmation first. Otherwise
        // notifyChange forces observers to refresh even when the value was already true.
        if (authenticationEnvironment == NXPAuthenticationEnvironment.ARENA) {
            if(isContainsParentalIVTerms(uiTermsList)){
                termsViewVisible.set(false)
                parentalIVConfirmDialogEvent.set(object : ViewModelEvent<Boolean> {
                    override fun onResult(result: Boolean) {
                        if (result) {
                            issueWebToken()
                        } else {
                            error.set(NUIError(
                                AuthErrorCode.UserCancel.value, localizedContext.getString(string
                                    .npres_logincancel)))
                        }
                    }
                })
            }else{
                termsViewVisible.set(true)
                termsViewVisible.notifyChange()
            }
        } else {
            termsViewVisible.set(true)
            termsViewVisible.notifyChange()
        }
    }


    /**
     * Registers each child item as a checked-change listener of its parent item.
     */
    fun setupObserverBetweenParentAndChild(uiTermsList: List<NUITermsRecyclerItem>) {
        // With duplicate ids the last item wins. A child whose parent id is not among the
        // displayed items gets no link.
        val observableHashMap = uiTermsList.associateBy { it.id }
        uiTermsList.filter { it.parentTermsID > 0 }.forEach {
            observableHashMap[it.parentTermsID]?.addCheckedChangeListener(it, Priority.HIGH)
        }
    }

    fun agree(iivKey: String? = null) {
        CoroutineScope(Dispatchers.Main).launch {
            // An explicit key takes precedence and leaves any pending code untouched; only a
            // keyless call takes the pending code and clears it.
            val migratedVerificationCode = if (iivKey == null && pendingIdentityVerificationCode != null) {
                pendingIdentityVerificationCode.also {
                    pendingIdentityVerificationCode = null
                }
            } else {
                iivKey
            }

            // Agreement is sent only once parental verification is not required; otherwise a web
            // token is issued so verification can run.
            if (needParentalIV(migratedVerificationCode)) {
                issueWebToken()
            } else {
                requestAgreement(ticket, migratedVerificationCode)
            }
        }
    }

    fun agreeWithoutTokenUpdate() {
        CoroutineScope(Dispatchers.Main).launch {
            isInProgress.set(true)
            NXPTerms.agreeTermsWithoutUpdateToyToken(signUpTermsList) { _, error ->
                isInProgress.set(false)
                if (error == null) {
                    // Succeeds with a null result string, so observers of agreementResult must
                    // allow for it.
                    agreementResult.set(Pair(signUpTermsList, null))
                } else {
                    this@NUITermsAgreementViewModel.error.set(error.toUIError())
                }
            }
        }
    }

    fun initialize(applicationContext: Context,
                   authenticationEnvironment: NXPAuthenticationEnvironment,
                   country: COUNTRY,
                   signUpTermsList : List<NXToyTerm>,
                    subListOfRequiringConsent : List<NXToyTerm>,
                   termsFilter: (NXToyTerm) -> Boolean) {
        // The list and map are stored synchronously, before the coroutine, so needParentalIV and
        // the agreement calls see them even while items are still being built.
        this.signUpTermsList = signUpTermsList
        signupTermsMap = signUpTermsList.associateBy{ it.termID }
        // Main.immediate starts the coroutine without a dispatch when already on the main thread;
        // only item building moves to Default.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            val uiTermsList = withContext(Dispatchers.Default) {
                val subListOfRequiringConsent = prepareTermsForDisplay(subListOfRequiringConsent, termsFilter)
                val uiTermsList = createObservableTermsItems(applicationContext, country, subListOfRequiringConsent)
                setupObserverBetweenParentAndChild(uiTermsList)
                return@withContext uiTermsList
            }
            ToyLog.dd("displayList:${uiTermsList}")
            setupInitialData(applicationContext, authenticationEnvironment, uiTermsList)
        }
    }

    /**
     * ObservableField.set does nothing for an equal value, so clicking the same id again needs
     * notifyChange to re-trigger observers.
     */
    override fun onClickTerms(termsID: Int) {
        ToyLog.dd("onClickTerms:${termsID}")
        this.clickedTermsID.get()?.let { clickedTermsID ->
            if (termsID == clickedTermsID) {
                this.clickedTermsID.notifyChange()
                return
            } else {
                this.clickedTermsID.set(termsID)
                return
            }
        }

        this.clickedTermsID.set(termsID)
    }

    /**
     * Same re-notify rule as onClickTerms, so the same link can be opened repeatedly.
     */
    override fun onClickSpannableText(link: String) {
        ToyLog.dd("onClickSpannableText:${link}")
        this.clickedLinkUrl.get()?.let { clickedLinkUrl ->
            if (link == clickedLinkUrl) {
                this.clickedLinkUrl.notifyChange()
                return
            } else {
                this.clickedLinkUrl.set(link)
                return
            }
        }
        this.clickedLinkUrl.set(link)
    }

    /**
     * Any item's check change recomputes the aggregate flag over all items.
     */
    override fun onCheckedChanged(item: NUITermsRecyclerItem, isChecked: Boolean) {
        this.didAgreeAllRequiringTerms.set(validate())
    }

    /**
     * While the list is visible the key is used at once. While it is hidden (the parental dialog
     * path) the key is stored and the list revealed, so the user must tap agree to consume it.
     */
    fun setIIVKey(iivKey: String) {
        if (termsViewVisible.get()) {
            agree(iivKey)
        } else {
            pendingIdentityVerificationCode = iivKey
            termsViewVisible.set(true)
        }
    }

    fun setTicket(ticket: String) {
        this.ticket = ticket
    }


    /**
     * A null or empty filtered list counts as valid; otherwise every item must have checked ==
     * true, and null counts as unchecked. For example, required items checked true and false give
     * false.
     */
    fun validate(onlyRequiredTerms: Boolean = true) : Boolean {
        val filteredTerms =
            listOfRequiringConsent.get()
                ?.asSequence()
                ?.filter {
                if (onlyRequiredTerms) {
                    it.optional == 0
                } else {
                    true
                }
            }
            ?.toList()
            ?:
                listOf()
        return if (filteredTerms.isEmpty()) {
             true
        } else {
            filteredTerms.find { it.checked != true } == null
        }
    }

    fun onCleared() {
        // Each item drops its listeners before the list is nulled, so items no longer call back
        // into this view model.
        listOfRequiringConsent.get()?.onEach { terms ->
            terms.onCleared()
        }
        listOfRequiringConsent.set(null)
    }

    companion object {
        /**
         * FILTER_FOR_POLICY keeps any isAgree other than 1, including the 2 written by
         * prepareTermsForDisplay; FILTER_FOR_SIGN_IN keeps only isAgree == 0.
         */
        val FILTER_FOR_POLICY =  { it: NXToyTerm -> it.isAgree != 1 }
        val FILTER_FOR_SIGN_IN = { it: NXToyTerm -> it.isAgree == 0 }
    }
}
