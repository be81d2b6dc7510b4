/*
 * Carries a resource download outcome; result is a var defaulting to null and holds a version and
 * a String-to-String files map.
 */
package kr.co.callalin.npaccount.obd.result

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * 리소스 다운로드 Result
 */
class NPObdDownloadResourceResult(errorCode: Int = 0, errorText: String = "", errorDetail: String = "", var result: ResultSet? = null) : NXToyResult(errorCode, errorText,
    errorDetail
){
    data class ResultSet(val files: Map<String, String>,
                         val version: String)
}
