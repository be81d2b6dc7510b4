/*
 * Wraps the terms-of-service requests on the shared request postman, with two ways to fetch the
 * terms list and two ways to record agreement. Each method posts one request and answers through
 * its callback with either a value or an NXPError. Success means the result's errorCode equals
 * AuthErrorCode.Success.value. Successful agreements also write shared state:
 * agreeTermsWithoutUpdateToyToken pushes the agreed terms and the new token into the session
 * manager, and agree sets a per-GUID phone number flag in common preferences.
 */
package com.callalin.core_ktx.auth.terms

import com.callalin.core.auth.AuthErrorCode
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.NXToyRequestPostman
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.request.NXToyRequest
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core.session.NXToySessionManager
import com.callalin.core.session.model.NXToyTerm
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.auth.NXPUpdatedUser
import kr.co.callalin.npaccount.auth.request.NXPAgreeTermsWithTicketRequest
import kr.co.callalin.npaccount.auth.request.NXPAgreeTermsWithoutUpdateToyTokenRequest
import kr.co.callalin.npaccount.auth.request.NXPGetTermsListByGameTokenRequest
import kr.co.callalin.npaccount.auth.request.NXToyAgreeTermsRequest
import kr.co.callalin.npaccount.auth.request.NXToyGetTermsListRequest
import kr.co.callalin.npaccount.auth.result.NXPAgreeTermsWithoutUpdateToyTokenResult
import kr.co.callalin.npaccount.auth.result.NXPTermsListByGameTokenResult
import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult
import kr.co.callalin.npaccount.auth.result.NXToyTermsListResult

/**
 * Holds no state of its own; all persistent effects go through NXToySessionManager and
 * NXToyCommonPreferenceController.
 */
object NXPTerms {
    /**
     * Terms fetch method.
     */
    enum class TermsMethod(val value: String) {
        /**
         * value is the string placed in the fetch request, not the enum name.
         */
        APP("app"),
        BASEPLATE("baseplate");
    }

    /**
     * Fetch the terms list.
     * @param method Terms fetch method
     * @param callback Terms fetch callback
     */
    fun fetchTermsList(
        method: TermsMethod = TermsMethod.BASEPLATE,
        callback: (List<NXToyTerm>?, NXPError?) -> Unit,
    ) {
        // Success needs both the expected result class and the success code. Anything else goes to
        // the error branch, which builds the error from the base result's code, text and detail.
        NXToyRequestPostman.getInstance().postRequest(NXToyGetTermsListRequest(method.value)) { result: NXToyResult ->
            if (result is NXToyTermsListResult && result.errorCode == AuthErrorCode.Success.value) {
                callback.invoke(result.result.terms, null)
            } else {
                callback.invoke(
                    null,
                    NXPError(result.errorCode, result.errorText, result.errorDetail)
                )
            }
        }
    }

    /**
     * Fetch the terms list.
     * @param authRequestCredential Authentication credential
     * @param callback Terms fetch callback
     */
    @JvmStatic
    fun fetchTermsList(
        authRequestCredential: NXPAuthRequestCredential,
        callback: (List<NXToyTerm>?, NXPError?) -> Unit,
    ) {
        // Uses the credential passed in rather than the session's. On success it returns the
        // result's termsAgree list, not terms as the overload above does.
        NXToyRequestPostman.getInstance().postRequest(
            NXPGetTermsListByGameTokenRequest(authRequestCredential),
        ) { result: NXToyResult ->
            if (result is NXPTermsListByGameTokenResult && result.errorCode == AuthErrorCode.Success.value) {
                callback.invoke(result.result.termsAgree, null)
            } else {
                callback.invoke(
                    null,
                    NXPError(result.errorCode, result.errorText, result.errorDetail)
                )
            }
        }
    }

    /**
     * Terms agree without toy token
     * @param termsList Agree Terms List
     * @param callback Complete
     */
    fun agreeTermsWithoutUpdateToyToken(
        termsList: List<NXToyTerm>,
        callback: ((String?, NXPError?) -> Unit)? = null,
    ) {
        // The result is cast without a type check, so this relies on the postman always returning
        // this result class, including on failure.
        NXToyRequestPostman.getInstance().postRequest(
            NXPAgreeTermsWithoutUpdateToyTokenRequest(termsList),
        ) { result ->
            val agreeResult = result as NXPAgreeTermsWithoutUpdateToyTokenResult
            if (agreeResult.errorCode == AuthErrorCode.Success.value) {
                // The session update runs before the callback, so the callback already sees the
                // new terms and token in the session. It runs even when callback is null.
                NXToySessionManager.getInstance().onUpdateUser(
                    NXPUpdatedUser.Builder()
                        .setLoginTermsList(termsList)
                        .setNpToken(agreeResult.result.npToken)
                        .build()
                )
            }

            if (agreeResult.errorCode == AuthErrorCode.Success.value) {
                callback?.invoke(agreeResult.result.npToken, null)
            } else {
                callback?.invoke(
                    null,
                    NXPError(
                        agreeResult.errorCode,
                        agreeResult.errorText,
                        agreeResult.errorDetail
                    )
                )
            }
        }
    }

    /**
     * Agree terms
     * @param termsList List of terms to agree
     * @param ticket Terms agree ticket
     * @param iivKey IIV key sent with the request
     * @param callback Completion
     */
    @JvmStatic
    fun agree(
        termsList: List<NXToyTerm>,
        ticket: String?,
        iivKey: String?,
        callback: (String?, NXPError?) -> Unit,
    ) {
        // Read once before posting, so the later GUID check uses this snapshot even if the session
        // changes while the request is in flight.
        val credential: NXPAuthRequestCredential =
            NXToySessionManager.getInstance().getAuthRequestCredential()
        // A null or empty ticket, for example "", sends the session-credential request. Any other
        // ticket sends the ticket with the device UUID from preferences, and then the credential
        // is used only for its GUID.
        val request: NXToyRequest = if (ticket.isNullOrEmpty()) {
            NXToyAgreeTermsRequest(credential, termsList, iivKey)
        } else {
            NXPAgreeTermsWithTicketRequest(
                ticket, NXToyCommonPreferenceController.getInstance().getUUID(), iivKey, termsList
            )
        }

        NXToyRequestPostman.getInstance().postRequest(request) { result: NXToyResult ->
            val agreeResult = result as NXToyAgreeTermResult
            if (agreeResult.errorCode == AuthErrorCode.Success.value) {
                // A null GUID becomes "", which skips the flag write.
                val guid = credential.guid.orEmpty()
                //when need to phone number flag, set true.
                if (guid.isNotEmpty()) {
                    resetPhoneNumberFlag(guid)
                }
                // Unlike agreeTermsWithoutUpdateToyToken, this does not push the returned token
                // into the session; it only hands it to the callback.
                callback.invoke(agreeResult.result.npToken, null)
            } else {
                callback.invoke(
                    null,
                    NXPError(
                        agreeResult.errorCode,
                        agreeResult.errorText,
                        agreeResult.errorDetail
                    )
                )
            }
        }
    }

    /**
     * Stores true for the given GUID in common preferences.
     */
    private fun resetPhoneNumberFlag(guid: String) {
        NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(guid, true)
    }
}
