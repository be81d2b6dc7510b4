@file:JvmName("NXPResponseKt")

package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.networking.NXPError
import org.json.JSONObject

/**
 * 서버에 대해 오류 처리할 필드 값을 설정한다.
 */
fun String.convertCustomDeserializeFieldIfNeeded(deserializeRule: NXPCustomDeserializeField): String {
    // NXPCustomDeserializeField 에 정의된 필드를 errorCode, errorText, errorDetail field 로 변환
    val jsonObj = JSONObject(this)
    // JSONObject throws JSONException unless the input is a JSON object. Each key is read and
    // removed before the standard name is written, so an alternate equal to the standard name
    // keeps its value.
    if (jsonObj.has(deserializeRule.getAlternateErrorCodeName())) {
        val value = jsonObj[deserializeRule.getAlternateErrorCodeName()]
        jsonObj.remove(deserializeRule.getAlternateErrorCodeName())
        jsonObj.put("errorCode", value)
    }

    if (jsonObj.has(deserializeRule.getAlternateErrorTextName())) {
        val value = jsonObj[deserializeRule.getAlternateErrorTextName()]
        jsonObj.remove(deserializeRule.getAlternateErrorTextName())
        jsonObj.put("errorText", value)
    }

    if (jsonObj.has(deserializeRule.getAlternateErrorDetailName())) {
        val value = jsonObj[deserializeRule.getAlternateErrorDetailName()]
        jsonObj.remove(deserializeRule.getAlternateErrorDetailName())
        jsonObj.put("errorDetail", value)
    }

    return jsonObj.toString()
}

/**
 * 서버에서 알 수 없는 오류가 발생했을 경우 모든 정보를 담도록 처리한다.
 * @param originalJson : 서버에서 받아오는 오류 데이터 값
 * @param deserializeRule : 오류 필드명을 정의한 규칙
 */
fun convertCustomDeserializeFieldToNXPError(originalJson: String, deserializeRule: NXPCustomDeserializeField):NXPError {
    // Throws JSONException unless the input is a JSON object.
    val jsonObj = JSONObject(originalJson)
    var errorCode = 0

    jsonObj.takeIf { it.has(deserializeRule.getAlternateErrorCodeName()) }?.let { json ->
        val code = json[deserializeRule.getAlternateErrorCodeName()]
        // A missing code or a non-integer code such as "E100" or 1.5 becomes 0.
        errorCode = code.toString().toIntOrNull() ?: 0
    }

    // 필드가 없으면 "null" 문자열이 된다
    val errorText = jsonObj.takeIf { it.has(deserializeRule.getAlternateErrorTextName()) }
        ?.get(deserializeRule.getAlternateErrorTextName()).toString()

    // Like errorText, this gives the string "null" when the field is missing.
    val errorDetail = jsonObj.takeIf { it.has(deserializeRule.getAlternateErrorDetailName()) }
        ?.get(deserializeRule.getAlternateErrorDetailName()).toString()

    return NXPError(errorCode, errorText, errorDetail)
}
