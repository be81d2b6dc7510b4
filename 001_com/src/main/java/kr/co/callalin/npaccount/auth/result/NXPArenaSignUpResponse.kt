/*
 * Pairs the code, text, detail and request tag given to NXToyResult with a mutable ResultSet
 * holding a global user number.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPArenaSignUpResponse(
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
        // There is no constructor parameter for it, so it stays null until assigned afterward.
        var globalUserNo: String? = null
    }
}
