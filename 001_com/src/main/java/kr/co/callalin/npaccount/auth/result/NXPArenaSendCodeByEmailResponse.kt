/*
 * Reports an outcome through the code, text, detail and request tag passed to NXToyResult; its
 * ResultSet carries no data.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXToyResult
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
class NXPArenaSendCodeByEmailResponse(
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

    class ResultSet
}
