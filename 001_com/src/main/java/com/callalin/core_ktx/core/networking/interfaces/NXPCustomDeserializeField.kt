package com.callalin.core_ktx.core.networking.interfaces

/**
 * 서버 및 서비스별 고유 응답 필드를 처리하기 위해 사용하는 인터페이스.
 *
 * NXP 서버는 기본적으로 아래 JSON 구조를 사용하지만
 *
 * ```
 * {
 *     "uid": 2222222222,
 *     "errorCode": -99999,
 *     "errorText": "Can not detail error",
 *     "errorDetail": "Unknown Error"
 * }
 * ```
 *
 * ex) errorCode 대신 다른 key 를 사용하는 응답의 경우, 해당 key 이름을 override 하면
 * 응답의 해당 key 가 errorCode 로 변환되어 처리된다.
 * (errorText, errorDetail 도 동일)
 *
 * ```
 * override fun getAlternateErrorCodeName(): String {
 *   return "result"
 * }
 * ```
 */
interface NXPCustomDeserializeField {

    /**
     * Defaults return the standard key, so an unoverridden rule moves each field onto its own name
     * and leaves its value unchanged.
     */
    fun getAlternateErrorCodeName(): String {
        return "errorCode"
    }

    fun getAlternateErrorTextName(): String {
        return "errorText"
    }

    fun getAlternateErrorDetailName(): String {
        return "errorDetail"
    }
}
