/*
 * Builds, in the constructor, the POST request that links a member ID and member type to a
 * previous guid and previous member ID.
 */
package kr.co.callalin.npaccount.auth.request

import com.callalin.core.requestpostman.constants.NXToyRequestMethod
import com.callalin.core.requestpostman.request.NXToyGWBoltRequest
import kr.co.callalin.npaccount.auth.result.NXPLinkMembershipResponse

/**
 * 사용자 계정 연동을 위한 Request입니다.
 */
internal class NXPLinkMembershipRequest(memberID: String, memType: Int, prevGuid: String, prevMemberID: String): NXToyGWBoltRequest() {

    init {
        addPathToHttpURL("/sdk/linkMembership.nx")
        setMessageBody(hashMapOf<String, Any>().apply {
            // Keys use Id rather than ID (memberId, prevMemberId), so the wire names differ from
            // the parameter names.
            put("memberId", memberID)
            put("memType", memType)
            put("prevGuid", prevGuid)
            put("prevMemberId", prevMemberID)
        })

        method = NXToyRequestMethod.POST
        resultClass = NXPLinkMembershipResponse::class.java
    }

}
