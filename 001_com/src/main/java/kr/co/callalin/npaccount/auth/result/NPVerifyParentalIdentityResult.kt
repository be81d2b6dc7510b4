/*
 * Wraps a nullable iivKey and the error code, text and detail given to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

class NPVerifyParentalIdentityResult(iivKey: String?, code: Int = 0, text: String = "", detail: String = "") :
    NXToyResult(code, text, detail) {
    constructor(iivKey: String?) : this(iivKey, 0)
    constructor(iivKey: String?, code: Int) : this(iivKey, code, "")
    constructor(iivKey: String?, code: Int, text: String) : this(iivKey, code, text, "")

    /**
     * A null iivKey is stored as an empty string, so readers of ResultSet never see null.
     */
    val result = ResultSet(iivKey ?: "")

    class ResultSet(val iivKey: String): NXClassInfo()
}
