/*
 * Carries an optional NPGameInputMap alongside the error code, text and detail passed to
 * NXToyResult.
 */
package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXToyResult
import kr.co.callalin.npaccount.games.input.NPGameInputMap

/**
 * [NPGameInputMap] 객체를 데이터 모델로서 가지고 있는 결과입니다.
 */
class NPGameInputMapResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
    inputMap: NPGameInputMap? = null,
) : NXToyResult(errorCode, errorText, errorDetail) {

    /**
     * Always non-null; a missing map shows up as ResultSet(null).
     */
    val result = ResultSet(inputMap)

    data class ResultSet(val inputMap: NPGameInputMap?)
}
