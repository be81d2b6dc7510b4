/*
 * Builds, in the constructor, the POST request that looks up a global user number from Arena login
 * fields.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest
import kr.co.callalin.npaccount.auth.result.NXPGetGlobalUserNoByArenaLoginResponse

/**
 * 아레나 로그인 정보로 글로벌 유저 번호를 조회하는 요청입니다.
 */
internal class NXPGetGlobalUserNoByArenaLoginRequest(
    userID: String, encryptedPassword: String, uuid: String, uuid2: String? = null
): NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/getGlobalUserNoByArenaLogin.nx")
        setMessageBody(hashMapOf<String, Any>().apply {
            put("userID", userID)
            put("passwd", encryptedPassword)
            // os is a fixed "A" and does not depend on the arguments.
            put("os", "A")
            put("uuid", uuid)
            // A null uuid2 is sent as an empty string, since the map takes only non-null values.
            put("uuid2", uuid2.orEmpty())
        })
        method = NXToyRequestMethod.POST
        resultClass = NXPGetGlobalUserNoByArenaLoginResponse::class.java
    }
}
