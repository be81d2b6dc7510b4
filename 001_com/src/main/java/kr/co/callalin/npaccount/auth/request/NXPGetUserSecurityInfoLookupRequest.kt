/*
 * Builds a POST request for a user's security state. Unlike the gateway requests, it extends
 * NXToyBoltRequest directly and passes the session manager's authRequestCredential, with COMMON
 * for both crypto arguments.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyCryptoType
import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyBoltRequest
import com.callalin.core.session.NXToySessionManager
import kr.co.callalin.npaccount.auth.result.NXPGetUserSecurityInfoLookupResponse

/**
 * 사용자의 상태 정보를 취득하기 위한 request 입니다.
 * @return NXPGetUserSecurityInfoLookupResponse model
 */
internal class NXPGetUserSecurityInfoLookupRequest(
    authIdentifier: String, deviceIdentifier: String, securityId: String, securityState:Int): NXToyBoltRequest(
    NXToySessionManager.getInstance().authRequestCredential, NXToyCryptoType.COMMON, NXToyCryptoType.COMMON
) {

    /**
     * The credential is read from the session manager singleton when the object is built. A
     * request constructed before that credential is set keeps whatever value the manager held at
     * that moment.
     */
    init {
        addPathToHttpURL("/sdk/getUserSecurityInfoLookup.nx")
        setMessageBody(
            hashMapOf<String, Any>(
                "authIdentifier" to authIdentifier,
                "deviceIdentifier" to deviceIdentifier,
                "securityId" to securityId,
                "securityState" to securityState
            )
        )

        method = NXToyRequestMethod.POST
        resultClass = NXPGetUserSecurityInfoLookupResponse::class.java
    }
}
