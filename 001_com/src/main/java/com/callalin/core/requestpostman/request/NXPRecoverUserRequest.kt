/*
 * Builds, at construction time, a POST gateway request that carries the ticket as a message header
 * and the device, locale, market and app fields in the body, with the sign-in-with-ticket response
 * type as its result class.
 */
package com.callalin.core.requestpostman.request

import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import kr.co.callalin.npaccount.auth.result.NXPSignInWithTicketResponse

/**
 * ticket 으로 유저정보 복구를 요청합니다.
 */
class NXPRecoverUserRequest(
    ticket: String,
    uuid: String,
    locale: String,
    appId: String,
    marketType: String
) : NXToyGWBoltRequest() {
    init {
        addPathToHttpURL("/sdk/recoverUserWithTicket.nx")
        putMessageHeader(mapOf("ias-ticket" to ticket))
        // termsApiVer is read from the shared preference controller when the request is built, so
        // a later change to it does not reach this request.
        val body = hashMapOf<String, Any>(
            "os" to "A",
            "locale" to locale,
            "uuid" to uuid,
            "termsApiVer" to NXToyCommonPreferenceController.getInstance().getTermsApiVer(),
            "mk" to marketType,
            "appId" to appId
        )
        setMessageBody(body)
        method = NXToyRequestMethod.POST
        resultClass = NXPSignInWithTicketResponse::class.java
    }
}
