/*
 * Carries the outcome of an event-builder request. Error fields go to NXToyResult, and an optional
 * ResultSet holds meta, pid and linkType, which default to null, null and zero.
 */
package kr.co.callalin.npaccount.promotion.result

import com.callalin.core.requestpostman.result.NXToyResult

class NPEventBuilderResult : NXToyResult{
    data class ResultSet(
        var meta: String? = null,
        var pid: String? = null,
        var linkType: Int = 0
    ) {
        override fun toString(): String {
            return "ResultSet(meta=$meta, pid=$pid, linkType=$linkType)"
        }
    }
    val result: ResultSet?

    constructor(errorCode: Int = 0, errorText: String = "", errorDetail: String = "", result: ResultSet? = null) : super(errorCode, errorText, errorDetail) {
        this.result = result
    }
}
