/*
 * Carries the outcome of a resource version check as a single status inside an optional result,
 * with the error fields handled by NXToyResult.
 */
package kr.co.callalin.npaccount.obd.result

import com.callalin.core.requestpostman.result.NXToyResult

import kr.co.callalin.npaccount.obd.result.model.NPObdResourceStatus

/**
 * 서버에서 내려받은 리소스 버전 Result
 */
class NPObdCheckResourceVersionResult(errorCode: Int = 0, errorText: String = "", errorDetail: String = "", val result: ResultSet? = null) : NXToyResult(errorCode, errorText, errorDetail){

    data class ResultSet(val resourceStatus: NPObdResourceStatus)
}
