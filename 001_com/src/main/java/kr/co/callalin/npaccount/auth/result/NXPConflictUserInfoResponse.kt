/*
 * Pairs the code, text, detail and request tag passed to NXToyResult with a ResultSet of five
 * nullable fields that are assigned after construction.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPConflictUserInfoResponse(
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
        var os: String? = null
        var email: String? = null
        // Kept as a raw string; nothing here parses it.
        var lastAccessedAt: String? = null
        // Nullable Int, so an unset value stays distinct from 0.
        var lastMemberType: Int? = null
        var noticeUrl: String? = null
    }
}
