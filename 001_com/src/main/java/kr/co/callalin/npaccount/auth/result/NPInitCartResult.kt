/*
 * Carries a cart id string with the error code, text and detail handed to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

class NPInitCartResult(cartId: String = "", code: Int = 0, text: String = "", detail: String = "") :
    NXToyResult(code, text, detail) {
    /**
     * These overloads chain down to the primary constructor, so ("c1") ends as ("c1", 0, "", "").
     */
    constructor(cartId: String) : this(cartId, 0)
    constructor(cartId: String, code: Int) : this(cartId, code, "")
    constructor(cartId: String, code: Int, text: String) : this(cartId, code, text, "")

    /**
     * cartId defaults to empty, so a result built without one has an empty id.
     */
    val result: ResultSet = ResultSet(cartId)

    data class ResultSet(val cartId: String): NXClassInfo()
}
