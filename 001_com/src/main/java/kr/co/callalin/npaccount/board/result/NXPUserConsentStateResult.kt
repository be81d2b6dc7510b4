/*
 * Adds a consent state to the error fields passed on to NXToyResult; @JvmOverloads lets Java
 * callers omit arguments and get code 0 with null texts.
 */
package kr.co.callalin.npaccount.board.result

import com.callalin.core.requestpostman.result.NXClassInfo
import com.callalin.core.requestpostman.result.NXToyResult

class NXPUserConsentStateResult @JvmOverloads constructor(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null
) : NXToyResult(errorCode, errorText, errorDetail) {
    /**
     * Starts with agreementStatus 0 and an empty agreedAt until the fields are set.
     */
    var result = this.ResultSet()

    /**
     * Declared inner, so each ResultSet belongs to the result instance that created it.
     */
    inner class ResultSet : NXClassInfo() {
        var agreementStatus: Int = 0
        var agreedAt: String = ""
    }
}
