/*
 * Holds a cart product count with the error code, text and detail passed on to NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

class NPGetCartProductCountResult(count: Int = 0, code: Int = 0, text: String = "", detail: String = "") :
    NXToyResult(code, text, detail) {
    /**
     * Each overload chains to the next, so (5) becomes (5, 0, "", "").
     */
    constructor(count: Int) : this(count, 0)
    constructor(count: Int, code: Int) : this(count, code, "")
    constructor(count: Int, code: Int, text: String) : this(count, code, text, "")
    
    val result: ResultSet = ResultSet(count)

    data class ResultSet(val count: Int): NXClassInfo()
}
