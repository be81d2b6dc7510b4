/*
 * Carries the outcome of a build version check, with the error fields handed to NXToyResult.
 */
package kr.co.callalin.npaccount.obd.result

import com.callalin.core.requestpostman.result.NXToyResult

import kr.co.callalin.npaccount.obd.result.model.NPObdBuildVersionStatus

/**
 * result is a var defaulting to null, so it can be filled in after construction.
 */
class NPObdCheckBuildVersionResult(errorCode: Int = 0, errorText: String = "", errorDetail: String = "", var result: ResultSet? = null) : NXToyResult(errorCode, errorText, errorDetail){
    /**
     * 빌드버전 결과 정보
     */
    data class ResultSet(val buildVersionStatus: NPObdBuildVersionStatus, val message: String)
}
