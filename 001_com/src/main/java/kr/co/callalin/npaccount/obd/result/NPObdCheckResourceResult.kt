/*
 * Carries the outcome of a resource check: the error fields pass to NXToyResult, and the optional
 * result pairs a resource status with download information.
 */
package kr.co.callalin.npaccount.obd.result

import com.callalin.core.requestpostman.result.NXToyResult

import kr.co.callalin.npaccount.obd.result.model.NPObdDownloadInformation
import kr.co.callalin.npaccount.obd.result.model.NPObdResourceStatus

/**
 * 리소스 체크 Result
 */
class NPObdCheckResourceResult(errorCode: Int = 0, errorText: String = "", errorDetail: String = "", val result: ResultSet? = null) : NXToyResult(errorCode, errorText, errorDetail) {

    /**
     * Both fields are non-null whenever a ResultSet exists.
     */
    data class ResultSet(val resourceStatus: NPObdResourceStatus, val downloadInformation: NPObdDownloadInformation)
}
