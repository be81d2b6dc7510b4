package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest
import kr.co.callalin.npaccount.auth.result.NXPConflictUserInfoResponse

/**
 * 충돌 계정정보 취득을 위한 request 입니다.
 * 로그인 진행시 해당 계정의 이전 사용자 계정 정보(A계정) 그리고 충돌 계정의 서비스 호출을 위한 token 정보(B계정)을 요청합니다.
 * @return NXPConflictUserInfoResponse model
 */
internal class NXPConflictUserInfoRequest(prevMemType: Int, prevGuid: String, token: String): NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/conflictUserInfo.nx")
        setMessageBody(hashMapOf<String, Any>().apply {
            put("token", token)
            put("prevGuid", prevGuid)
            // prevMemType goes out under the key prevMemberType. It is boxed as an Int in the map,
            // not turned into a string.
            put("prevMemberType", prevMemType)
        })

        method = NXToyRequestMethod.POST
        resultClass = NXPConflictUserInfoResponse::class.java
    }
}
