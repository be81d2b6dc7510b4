/*
 * Builds, in the constructor, the POST request that checks an emailed code against an email
 * address and uuid.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest
import kr.co.callalin.npaccount.auth.result.NXPArenaVerifyCodeResponse

/**
 * 아레나 이메일 인증코드 검증을 위한 Request입니다.
 */
internal class NXPArenaVerifyCodeRequest(email: String, code: String, uuid: String): NXToyGWBoltRequest() {
    init {
        addPathToHttpURL("/sdk/arena/verifyCode.nx")
        setMessageBody(hashMapOf<String, Any>().apply {
            put("email", email)
            // The code parameter goes out under the key verificationCode, so renaming the
            // parameter does not change the wire field.
            put("verificationCode", code)
            put("uuid", uuid)
        })

        method = NXToyRequestMethod.POST
        resultClass = NXPArenaVerifyCodeResponse::class.java
    }
}
