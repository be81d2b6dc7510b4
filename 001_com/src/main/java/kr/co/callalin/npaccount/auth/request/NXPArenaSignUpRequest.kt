/*
 * Builds, in the constructor, the POST sign-up request. Unlike the send-code request, uuid is
 * required here, so no null handling is needed.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest
import kr.co.callalin.npaccount.auth.result.NXPArenaSignUpResponse

/**
 * 아레나 회원가입 요청입니다.
 */
internal class NXPArenaSignUpRequest(
    email: String,
    encryptedPassword: String,
    locale: String,
    uuid: String
): NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/arena/signUp.nx")
        setMessageBody(hashMapOf<String, Any>().apply {
            put("email", email)
            // encryptedPassword is sent under the key passwd exactly as passed, and no
            // transformation happens here.
            put("passwd", encryptedPassword)
            put("language", locale)
            put("uuid", uuid)
        })

        method = NXToyRequestMethod.POST
        resultClass = NXPArenaSignUpResponse::class.java
    }
}
