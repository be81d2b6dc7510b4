package kr.co.callalin.npaccount.auth.result

import com.callalin.core.requestpostman.result.NXToyResult

/**
 * [NPGameInput]의 요청 경과를 리턴하는 결과입니다.
 */
class NPGameInputResult(
    errorCode: Int = 0,
    errorText: String? = null,
    errorDetail: String? = null,
) : NXToyResult(errorCode, errorText, errorDetail)
