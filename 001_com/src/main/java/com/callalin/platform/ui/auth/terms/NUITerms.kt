/*
 * Shows terms-agreement dialogs and relays their result to caller-supplied lambdas. Each entry
 * point rebuilds the incoming terms through a JSON round trip and checks whether any of them is
 * GDPR-exposed. It then builds the dialog, attaches a callback that forwards completion or failure
 * to the caller's lambdas, and shows it. The policy variant also picks, from the rebuilt sign-up
 * terms, those whose IDs appear in the policy list.
 */
package com.callalin.platform.ui.auth.terms

import android.app.Activity
import com.google.gson.reflect.TypeToken
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.auth.terms.view.NUITermsAgreementDialog
import com.callalin.platform.ui.auth.terms.view.NUITermsOfPolicyDialog
import com.callalin.platform.ui.model.NUIError

class NUITerms {

    /**
     * The dialog receives the rebuilt list and the GDPR flag computed from that same list. On
     * completion, both the agreed terms and the access token the dialog returns are passed to
     * successCallback.
     */
    fun showUserAgreementDialog(
        activity: Activity,
        termsList: List<NXToyTerm>,
        alertWhenCancel: Boolean,
        ticket: String?,
        successCallback: (List<NXToyTerm>, String?) -> Unit,
        failureCallback: (NUIError) -> Unit
    ) {
        // Copy the terms through JSON; an empty list is used when the copy fails
        val jsonString = NXPJsonUtil.toJsonString(termsList) ?: ""
        val copiedTermsList: List<NXToyTerm> = try {
            NXPJsonUtil.serializeNullsGson.fromJson<List<NXToyTerm>>(
                jsonString,
                object : TypeToken<List<NXToyTerm>>() {}.type
            )
        } catch (e: Exception) {
            ToyLog.e(
                DefaultCategory.COMMON,
                "NXPJsonUtil.fromObject exception $e\n originalJsonString:$jsonString"
            )
            // Logging and then yielding null sends a parse failure to the elvis below, which also
            // covers a null result from fromJson. The dialog then gets an empty list, and the GDPR
            // flag is false.
            null
        } ?: emptyList()

        val agreementDialog = NUITermsAgreementDialog.newInstance(
            activity,
            copiedTermsList,
            alertWhenCancel,
            ticket,
            isExistGdprTerms(copiedTermsList)
        )

        // The callback is attached before showDialog, so any result the dialog reports is
        // forwarded to the caller.
        agreementDialog.callback = object : NUITermsAgreementDialog.Callback {
            override fun onComplete(agreedTermsList: List<NXToyTerm>, accessToken: String?) {
                successCallback(agreedTermsList, accessToken)
            }

            override fun onFailure(error: NUIError) {
                failureCallback(error)
            }
        }

        agreementDialog.showDialog(
            activity, "NUITermsAgreementDialog"
        )

    }

    fun showUserAgreementDialogForPolicy(
        activity: Activity,
        policyTermsList: List<NXToyTerm>,
        signUpTermsList: List<NXToyTerm>,
        successCallback: (List<NXToyTerm>, String?) -> Unit,
        failureCallback: (NUIError) -> Unit
    ) {
        // Copy the sign-up terms through JSON; an empty list is used when the copy fails
        val jsonString = NXPJsonUtil.toJsonString(signUpTermsList) ?: ""
        val copiedSignUpTermsList: List<NXToyTerm> = try {
            NXPJsonUtil.serializeNullsGson.fromJson<List<NXToyTerm>>(
                jsonString,
                object : TypeToken<List<NXToyTerm>>() {}.type
            )
        } catch (e: Exception) {
            ToyLog.e(
                DefaultCategory.COMMON,
                "NXPJsonUtil.fromObject exception $e\n originalJsonString:$jsonString"
            )
            null
        } ?: emptyList()

        /** NXToyTerm 데이터 매핑 */
        val signUpTerms = copiedSignUpTermsList.associateBy { it.termID }
        // Policy terms whose termID has no match among the sign-up terms are dropped. For example,
        // policy IDs [1,3] and sign-up IDs [1,2] give only term 1, taken from the rebuilt sign-up
        // list. With duplicate IDs, associateBy keeps the last sign-up term.
        val policyList = policyTermsList.mapNotNull { signUpTerms[it.termID] }

        val agreementDialog =
            NUITermsOfPolicyDialog.newInstance(
                activity,
                copiedSignUpTermsList,
                policyList,
                isExistGdprTerms(copiedSignUpTermsList)
            )

        agreementDialog.callback = object : NUITermsOfPolicyDialog.Callback {
            override fun onComplete(signUpTermsList: List<NXToyTerm>) {
                // This dialog yields no access token, so null is always sent as the second
                // argument.
                successCallback(signUpTermsList, null)
            }

            override fun onFailure(error: NUIError) {
                failureCallback(error)
            }
        }

        agreementDialog.showDialog(
            activity, "NUITermsOfPolicyDialog"
        )

    }


    /**
     * Returns true as soon as any term's exposure type is GDPR. An empty list exits early through
     * ifEmpty's return false.
     */
    private fun isExistGdprTerms(termsList: List<NXToyTerm>): Boolean {
        termsList.ifEmpty { return false }.run {
            for (term in termsList) {
                if (NXToyTerm.ExposureType.GDPR == term.getExposureType()) return true
            }
        }
        return false
    }
}
