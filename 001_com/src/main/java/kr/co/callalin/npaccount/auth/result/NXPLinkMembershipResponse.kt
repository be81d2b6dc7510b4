/*
 * Pairs the code, text, detail and request tag passed to NXToyResult with a ResultSet whose guid
 * and memberId stay null until assigned.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPLinkMembershipResponse(
    code: Int = 0,
    text: String = "",
    detail: String = "",
    requestTag: Int = 0,
) : NXToyResult(
    code,
    text,
    detail,
    requestTag
) {
    val result = ResultSet()

    class ResultSet : NXClassInfo() {
        var guid: String? = null
        var memberId: String? = null
    }
}
