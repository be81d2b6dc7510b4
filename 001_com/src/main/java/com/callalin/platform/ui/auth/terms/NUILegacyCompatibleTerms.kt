/*
 * Adapts the callback-based `NUITerms` dialogs to a `NUILegacyListener`, creating a fresh
 * `NUITerms` for each call. On success, the user-agreement variant forwards any non-empty token
 * through `NUIUpdateNpTokenCallback` and copies agreement flags back into the caller's term
 * objects. Failures in both variants become an `NXToyAgreeTermResult` carrying the error's code,
 * message and detail.
 */
package com.callalin.platform.ui.auth.terms

import android.app.Activity
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.model.NXToyTerm
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult

class NUILegacyCompatibleTerms {

    /**
     * A fun interface, so callers can pass a lambda.
     */
    fun interface NUIUpdateNpTokenCallback {
        fun onUpdate(npToken: String)
    }

    /**
     * Mutates the caller's terms in place, and each term whose `termID` is in the map takes that
     * entry's `isAgree`; for example, ids 1 and 2 with a map holding only id 1 update just term 1,
     * and term 2 keeps its flag.
     */
    private fun updateAgreementState(originalList: List<NXToyTerm>, updatedTermsMap: Map<Int, NXToyTerm>) {
        originalList.forEach { originalTerm ->
            updatedTermsMap[originalTerm.termID]?.let { updatedTerm ->
                originalTerm.isAgree = updatedTerm.isAgree
            }
        }
    }

    fun showUserAgreementDialog(
        activity: Activity,
        termsList: List<NXToyTerm>,
        alertWhenCancel: Boolean,
        ticket: String?,
        listener: NUILegacyListener,
        updateCallback: NUIUpdateNpTokenCallback
    ) {
        val terms = NUITerms()
        terms.showUserAgreementDialog(
            activity,
            termsList,
            alertWhenCancel,
            ticket,
            successCallback = { agreedTermsList, npTokenOrNull ->
                (npTokenOrNull ?: "").takeIf { it.isNotEmpty() }?.let { npToken ->
                    updateCallback.onUpdate(npToken)
                }
                updateAgreementState(termsList, agreedTermsList.associateBy { it.termID })
                listener.onResult(NXToyAgreeTermResult())
            },
            failureCallback = { error ->
                listener.onResult(NXToyAgreeTermResult(error.code, error.message, error.detail))
            }
        )
    }

    fun showUserAgreementDialogForPolicy(
        activity: Activity,
        policyTermsList: List<NXToyTerm>,
        signUpTermsList: List<NXToyTerm>,
        listener: NUILegacyListener
    ) {
        val terms = NUITerms()
        // Success ignores both callback arguments, sends a plain `NXToyResult` and leaves the
        // passed term lists unchanged.
        terms.showUserAgreementDialogForPolicy(
            activity,
            policyTermsList,
            signUpTermsList,
            successCallback = { _, _ ->
                listener.onResult(NXToyResult())
            },
            failureCallback = { error ->
                listener.onResult(NXToyAgreeTermResult(error.code, error.message, error.detail))
            }
        )
    }
}
