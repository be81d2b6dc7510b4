/*
 * Builds the public POST request that changes a user's primary platform. It uses a credential
 * supplied by the caller instead of the session manager's, with NONE for both crypto arguments.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.requestpostman.result.NXToyResult

/**
 * 사용자 대표 계정을 변경하는 request 입니다.
 */
class NXPUpdatePrimaryPlatformRequest(
    authRequestCredential: NXPAuthRequestCredential,
    ppToken: String,
    platformType: String,
    platformUserID: String
) : NXToyBoltRequest(
    authRequestCredential,
    NXToyCryptoType.NONE,
    NXToyCryptoType.NONE
){
    init {
        addPathToHttpURL("/sdk/updatePrimaryPlatform.nx")
        setMessageBody(hashMapOf<String, Any>().apply {
            put("ppToken", ppToken)
            put("platformType", platformType)
            put("platformUserId", platformUserID)
        })
        method = NXToyRequestMethod.POST
        // The response is parsed into the base NXToyResult, because this request has no dedicated
        // result type.
        resultClass = NXToyResult::class.java
    }
}
