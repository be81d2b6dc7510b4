/*
 * Passes code, text and detail to NXToyResult, with no request tag, and keeps a mutable ResultSet
 * of security values.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPGetUserSecurityInfoLookupResponse(
    code: Int = 0,
    text: String = "",
    detail: String = ""
) : NXToyResult(
    code,
    text,
    detail
) {
    val result = ResultSet()

    class ResultSet : NXClassInfo() {
        var securityId: String? = null
        // Unlike the nullable id, this Int reads 0 when never assigned.
        var securityState = 0
    }
}
