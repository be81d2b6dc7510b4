package io.lorralor.sharedmodule.manager

import W0.H_2
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.enum_.KmmSystemType
import io.lorralor.sharedmodule.model.KmmAnswer
import io.lorralor.sharedmodule.model.KmmBranchLogic
import io.lorralor.sharedmodule.utils.KmmUtility
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Holds the shared coroutine scope, JSON config and request helpers used by all network calls.
 */
object KmmNetworkManager {

    val customHeaders = mutableMapOf<String, String>()

    /**
     * Every request helper runs in this scope, off the caller's coroutine, and reports back
     * through the captured continuation.
     */
    val scope = CoroutineScope(H_2.b() + Dispatchers.Default)

    val json = Json { createJsonConfig(this) }

    // KMM에서 직접 호출 시도 하는 함수
    suspend inline fun <reified T, reified K> sdkCall(name: String, params: T?): K {
        return suspendCoroutine { continuation ->
            scope.launch {
            }
        }
    }

    suspend fun simpleHttp(url: String, headers:Map<String, Any>?) : String {
        return suspendCoroutine { continuation ->
            scope.launch {
                simpleHttpRequest(
                    url= url,
                    headers= headers,
                    continuation= continuation)
            }
        }
    }

    suspend fun routeCall(name: String, params: Map<String, Any?>?, useMasterKey: Boolean) : Any? {
        return suspendCoroutine { continuation ->
            KmmUtility.printLog("route call name : $name")
            scope.launch {
                routeCallRequest(name= name, params =params, useMasterKey =useMasterKey, continuation= continuation)
            }
        }
    }

    // 기본 parse CloudKMM
    suspend fun parseCloudKMM(type: String, params: Map<String, Any?>?, encodeType: KmmParseResponseType) : Any? {
        // Each continuation below must be resumed exactly once; a second resume throws
        // IllegalStateException.
        return suspendCoroutine { continuation ->
            val sessionToken = if (KmmIdentityManager.systemType == KmmSystemType.APP)
                KmmIdentityManager.sessionToken
            else
                null
            val cloudManager = Platform.httpClient()
            val userId = KmmIdentityManager.myUserId
            // A caller-supplied non-null "id" wins; otherwise the current user id is added, e.g.
            // {"a":1} with user "u9" becomes {"a":1,"id":"u9"}. With no user id, params pass
            // through unchanged.
            val newParams = when {
                userId != null -> {
                    params?.let {
                        if (it["id"] != null)
                            it
                        else
                            it + ("id" to userId)
                    } ?: mapOf("id" to userId)
                }
                else -> params
            }
            scope.launch {
                // userInfo gets the caller's original params, not newParams, so headers never see
                // the injected id.
                parseCloudKmmRequest(
                    type= type,
                    params= newParams,
                    cloudManager= cloudManager,
                    encodeType= encodeType,
                    sessionToken=sessionToken,
                    userInfo= params,
                    continuation= continuation)
            }
        }
    }

    /**
     * An empty map gives null, but a null map gives an empty JsonObject.
     */
    fun convertMapToJson(dict: Map<String, Any>?): JsonObject? {
        if (dict?.keys?.isEmpty() == true) return null
        val element = mutableMapOf<String, JsonElement>()
        dict?.keys?.forEach { key ->
            val value = dict[key]
            // Null values are dropped, not written as JSON null.
            if (value == null) return@forEach
            when (value) {
                is Number -> element[key] = JsonPrimitive(value)
                is String -> element[key] = JsonPrimitive(value)
                is Boolean -> element[key] = JsonPrimitive(value)
                is List<*> -> element[key] = convertListToJson(value as List<Any>)
                is Map<*,*> -> convertMapToJson(value as Map<String,Any>)?.let { element[key] = it }
                else -> print(value)
            }
        }
        return JsonObject(element)
    }

    private fun convertListToJson(list: List<Any>?): JsonArray {
        val jsonObject = mutableListOf<JsonElement>()
        list?.forEach { item ->
            when (item) {
                is KmmAnswer -> {
                    // Uses the default Json, not the configured json above.
                    val new = Json.encodeToJsonElement(KmmAnswer.serializer(),item)
                    jsonObject.add(new)
                }
                is KmmBranchLogic -> {
                    val new = Json.encodeToJsonElement(KmmBranchLogic.serializer(),item)
                    jsonObject.add(new)
                }
                is Number -> jsonObject.add(JsonPrimitive(item))
                is String -> jsonObject.add(JsonPrimitive(item))
                is Boolean -> jsonObject.add(JsonPrimitive(item))
                is List<*> -> jsonObject.add(convertListToJson(item as List<Any>))
                is Map<*,*> -> convertMapToJson(item as Map<String, Any>)?.let {
                    // An empty nested map is skipped, so later items shift to lower indices.
                    new -> jsonObject.add(new)
                }
                else -> println(item)
            }
        }
        return JsonArray(jsonObject)
    }

    internal fun getPureErrorMessage(e: Throwable) : Throwable {
        // e.g. {"code":141,"error":"Bad input"} splits into a tail of Bad input"}, and trimming at
        // the last quote leaves Bad input.
        e.message?.split("\"error\":\"")?.toTypedArray()?.let {
            // A tail of 5 chars or fewer falls through to the full message.
            if (it.size > 1 && it[1].length>5)
                return Throwable(it[1].substringBeforeLast("\""))
        }
        e.message?.let {
            return Throwable(it)
        }
        return Throwable("Unknown Error")
    }

    private fun createJsonConfig(config: JsonBuilder) {
        applyJsonSettings(config)
    }

    private fun applyJsonSettings(config: JsonBuilder) {
        config.c = true
        config.d = true
        config.e = true
        config.g = true
        config.l = true
    }
}
