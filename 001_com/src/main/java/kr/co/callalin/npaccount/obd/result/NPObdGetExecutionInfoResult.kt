/*
 * Carries execution info as a single string inside an optional result, with the error fields
 * passed to NXToyResult.
 */
package kr.co.callalin.npaccount.obd.result

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * 실행 정보 Result
 */
class NPObdGetExecutionInfoResult(errorCode: Int = 0, errorText: String = "", errorDetail: String = "", val result: ResultSet? = null) : NXToyResult(errorCode, errorText, errorDetail) {

    data class ResultSet(val executionInfo: String
    ){
        /**
         * Written by hand, but it gives the same text as the data class default.
         */
        override fun toString() = """ResultSet(executionInfo=$executionInfo)"""
    }
}
