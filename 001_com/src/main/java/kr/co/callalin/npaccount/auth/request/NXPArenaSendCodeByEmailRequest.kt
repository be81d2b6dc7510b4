/*
 * Builds, entirely in the constructor, the POST request that asks for a code to be emailed to the
 * given address.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest
import kr.co.callalin.npaccount.auth.result.NXPArenaSendCodeByEmailResponse

/**
 * 아레나 이메일 코드 발송 요청입니다.
 */
internal class NXPArenaSendCodeByEmailRequest(email: String, locale: String, uuid: String? = null): NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/arena/sendCodeByEmail.nx")
        setMessageBody(hashMapOf<String, Any>().apply {
            put("email", email)
            put("language", locale)
            // uuid defaults to null, and orEmpty turns that into an empty string because the map's
            // values are typed as non-null Any.
            put("uuid", uuid.orEmpty())
        })
        method = NXToyRequestMethod.POST
        resultClass = NXPArenaSendCodeByEmailResponse::class.java
    }
}
