package com.callalin.core_ktx.core.log.logger

import android.os.Bundle
import com.callalin.core_ktx.core.extensions.containsEmail
import com.callalin.core_ktx.core.extensions.getMaskedEmail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import kotlin.reflect.full.memberProperties
import kotlin.time.Duration

/**
 * Shared by every scheduleCoroutineAtFixedRate call, so actions from all schedules run one at a
 * time.
 */
val mutex = Mutex()

/**
 * Keys are property names; values are read from each property on this object.
 */
inline fun <reified T : Any> T.asMap(): Map<String, Any?> {
    val propertiesByName = this::class.memberProperties.associateBy { it.name }
    return propertiesByName.keys.associateWith { propertiesByName[it]?.call(this) }
}

/**
 * 객체에서 개인 정보를 마스킹 처리
 * @param sourceObjects 소스 객체
 * @return 마스킹 처리된 객체
 */
internal fun maskPersonalDataInObject(sourceObjects: Any?): Any? {

    var maskedObjects = sourceObjects

    when {
        sourceObjects == null || sourceObjects.javaClass.isPrimitive -> return sourceObjects

        // 기본 타입 처리
        sourceObjects is Byte ||
                sourceObjects is Short ||
                sourceObjects is Int ||
                sourceObjects is Char ||
                sourceObjects is Double ||
                sourceObjects is Float ||
                sourceObjects is Long ||
                sourceObjects is Boolean -> return sourceObjects

        // Void 처리
        sourceObjects is Void -> return sourceObjects

        // String 처리
        sourceObjects is String -> {
            // Only strings containing an email are changed; all other text is returned as is.
            return if (sourceObjects.containsEmail()) {  // String 유틸 확장에 정의되어 있어야 함
                sourceObjects.getMaskedEmail()           // 마스킹된 String 반환
            } else {
                sourceObjects
            }
        }

        // data class 처리
        sourceObjects::class.isData -> {
            // Converting to a Map lets property names be checked against the sensitive key list.
            maskedObjects = sourceObjects.asMap()  // data class를 Map으로 변환
            return maskPersonalDataInObject(maskedObjects)
        }

        // Bundle 처리
        sourceObjects is Bundle -> {
            val bundleKeys = sourceObjects.keySet()
            val bundleAsMap = mutableMapOf<String, Any>()
            for (key in bundleKeys) {
                // Null values become the text "null" because the map holds non-null values.
                val value = sourceObjects[key] ?: "null"
                bundleAsMap[key] = value
            }
            maskedObjects = bundleAsMap
            return maskPersonalDataInObject(maskedObjects)
        }

        // List 처리
        sourceObjects is List<*> -> {
            // Each element is masked recursively into a new list.
            maskedObjects = sourceObjects.map { maskPersonalDataInObject(it) }
            return maskedObjects
        }

        // map 처리 (from map or data class as map)
        sourceObjects is Map<*, *> -> {
            val sensitiveWords = arrayOf(
                "pw",
                "password",
                "pass_word",
                "passwd",
                "token",
                "thirdPartyToken",
                "accessToken",
                "key_accessToken",
                "nptoken",
                "access_Token",
                "PhoneNumber",
                "Phone_Number"
            )
            val sourceMap: Map<*, *> = sourceObjects
            val maskedMapObject = mutableMapOf<Any, Any>()

            keyLoop@ for (key in sourceMap.keys) {
                if (key == null) continue
                if (key is String) {
                    for (sensitiveWord in sensitiveWords) {
                        // Matches whole keys only, ignoring case, so a key like "userPassword" is
                        // not hidden.
                        if (key.equals(sensitiveWord, ignoreCase = true)) {
                            maskedMapObject[key] = "hidden"
                            continue@keyLoop
                        }
                    }
                }
                // Values under non-sensitive keys are masked recursively; a null result is stored
                // as "null".
                val mValue = maskPersonalDataInObject(sourceMap[key]) ?: "null"
                maskedMapObject[key] = mValue
            }

            return maskedMapObject
        }
    }

    // 그 외의 객체들에 대한 기본 처리
    return maskedObjects.toString()
}

/**
 * 코루틴 스케줄링을 관리하는 함수
 *
 * @param scope 코루틴 스코프
 * @param period 실행 주기
 * @param initialDelay 초기 지연 시간
 * @param action 실행할 작업
 *
 */
fun CoroutineScope.scheduleCoroutineAtFixedRate(
    period: Duration = Duration.ZERO,
    initialDelay: Duration = Duration.ZERO,
    action: RunnableCoroutine
) {
    launch {
        delay(initialDelay)  // Launch the delay inside a coroutine
        while (true) {
            // Each run is a child coroutine, so a slow action does not push back the next tick;
            // overlapping runs wait on the mutex.
            launch {
                mutex.withLock {
                    action.run()
                }
            }
            delay(period)
            // A zero period means the action is launched once and scheduling stops.
            if (period == Duration.ZERO) {
                return@launch
            }
        }
    }
}

internal fun <K, V> HashMap<K, V>.toJsonString(): String {
    return JSONObject(this).toString()
}
