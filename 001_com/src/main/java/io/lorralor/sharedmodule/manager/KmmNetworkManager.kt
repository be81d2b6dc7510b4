/*
 * Sends the SDK's HTTP calls with Ktor on a shared background scope and hands the results back to
 * suspending callers. Each public entry point wraps suspendCoroutine around a launch on scope.
 * There a worker builds the headers, posts a JSON body made by convertMapToJson, decodes the reply
 * and resumes the continuation, with errors reduced by getPureErrorMessage. Cloud function calls
 * get their headers from CloudKmmHeadersBlock, while request adds identity, app and custom headers
 * itself. All decoding shares the lenient json settings.
 */
package io.lorralor.sharedmodule.manager

import kotlinx.coroutines.SupervisorJob
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmParseResponseType
import io.lorralor.sharedmodule.enum_.KmmSystemType
import io.lorralor.sharedmodule.model.KmmAnswer
import io.lorralor.sharedmodule.model.KmmBranchLogic
import io.lorralor.sharedmodule.utils.KmmUtility
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.serialization.serializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object KmmNetworkManager {

    /**
     * Shared and mutable: request reads it on every call and appends each entry after the built-in
     * headers, so callers set it before calling.
     */
    val customHeaders = mutableMapOf<String, String>()

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and the other calls in
     * flight; it is public so that the inline sdkCall can reach it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Public for the same reason as scope; its settings come from applyJsonSettings.
     */
    val json = Json { createJsonConfig(this) }

    // KMM에서 직접 호출 시도 하는 함수
    suspend inline fun <reified K, reified T> sdkCall(name: String, params: T?): K {
        // The body is encoded with the reified T serializer and posted through request with no
        // token; a Unit result type skips decoding, so an empty reply is fine.
        return suspendCoroutine { continuation ->
            scope.launch {
                try {
                    val body = params?.let { json.encodeToJsonElement(serializer<T>(), it) }
                    val response = Platform.httpClient().use { request(it, name, body, null) }
                    val result: K = if (K::class == Unit::class) Unit as K else json.decodeFromString(serializer<K>(), response)
                    // Both outcomes resume through Platform.runOnUiThread, not on the scope's
                    // thread.
                    Platform.runOnUiThread { continuation.resume(result) }
                } catch (e: Throwable) {
                    Platform.runOnUiThread { continuation.resumeWithException(getPureErrorMessage(e)) }
                }
            }
        }
    }

    // Map params (values of any type) go through convertMapToJson.
    suspend inline fun <reified K> sdkCall(name: String, params: Map<String, Any?>?): K =
        sdkCall<K, JsonObject>(name, params as? JsonObject ?: convertMapToJson(params?.filterValues { it != null } as Map<String, Any>?))

    /**
     * Posts to the SDK server (KmmIdentityManager.serverUrlStr + urlPath) with the headers the
     * inlined copies of sdkCall send (user code, project, app system and version, TOY SDK headers,
     * custom headers) and returns the response body. A Map body goes through convertMapToJson.
     */
    suspend fun request(httpClient: HttpClient, urlPath: String, params: Any?, token: String?): String {
        // A Map body that convertMapToJson turns into null, as an empty map does, still goes out
        // as {}.
        val body: JsonElement? = when (params) {
            null -> null
            is JsonElement -> params
            is Map<*, *> -> convertMapToJson(params as Map<String, Any>) ?: JsonObject(emptyMap())
            else -> throw IllegalArgumentException("Unsupported body: $params")
        }
        // A path such as users becomes /users before it is appended to serverUrlStr; a null server
        // URL leaves only the path.
        val path = if (urlPath.startsWith("/")) urlPath else "/$urlPath"
        val userCode = KmmIdentityManager.getUserCode()
        val response = httpClient.post((KmmIdentityManager.serverUrlStr ?: "") + path) {
            headers {
                userCode?.let { append("user-code", it) }
                KmmIdentityManager.campaignId?.let { append("project-name", it) }
                append("app-system", Platform.system)
                append("app-version", Platform.version)
                KmmIdentityManager.setToySdkHeaders(this)
                token?.let { append("Authorization", "Bearer $it") }
                // append adds values rather than replacing them, so a custom header with a
                // built-in name sends both values.
                customHeaders.forEach { (key, value) -> append(key, value) }
            }
            contentType(ContentType.Application.Json)
            body?.let { setBody(it) }
        }
        return response.bodyAsText()
    }

    /**
     * Resumes directly on the scope's thread; header values go through toString, and use closes
     * the client after the body is read.
     */
    private suspend fun simpleHttpRequest(url: String, headers: Map<String, Any>?, continuation: Continuation<String>) {
        try {
            val response = Platform.httpClient().use {
                it.get(url) {
                    headers { headers?.forEach { (key, value) -> append(key, value.toString()) } }
                }.bodyAsText()
            }
            continuation.resume(response)
        } catch (e: Throwable) {
            continuation.resumeWithException(getPureErrorMessage(e))
        }
    }

    private suspend fun routeCallRequest(name: String, params: Map<String, Any?>?, useMasterKey: Boolean, continuation: Continuation<Any?>) {
        try {
            // Falls back to KmmParseCloud.parseServer() only when serverUrlStr is null.
            val base = KmmIdentityManager.serverUrlStr ?: KmmParseCloud.parseServer()
            val response = Platform.httpClient().use {
                it.post("$base/$name") {
                    headers {
                        // With null userInfo the block adds no user-code header, even under
                        // APP_TEST_PATCHER.
                        CloudKmmHeadersBlock(KmmIdentityManager.sessionToken, null).invoke(this)
                        if (useMasterKey) append("use-master-key", "true")
                    }
                    setBody(convertMapToJson(KmmParseCloud.notNullParams(params)) ?: JsonObject(emptyMap()))
                }.bodyAsText()
            }
            // The raw reply is returned as a parsed JsonElement; a reply that is not JSON ends in
            // the catch.
            continuation.resume(json.parseToJsonElement(response))
        } catch (e: Throwable) {
            continuation.resumeWithException(getPureErrorMessage(e))
        }
    }

    /**
     * Calls the cloud function `type` and resumes with its "result" as encodeType says: a JsonObject,
     * a JsonArray, a String, a Boolean, or null for NONE.
     */
    private suspend fun parseCloudKmmRequest(
        type: String,
        params: Map<String, Any?>?,
        cloudManager: HttpClient,
        encodeType: KmmParseResponseType,
        sessionToken: String?,
        userInfo: Map<String, Any?>?,
        continuation: Continuation<Any?>
    ) {
        try {
            val response = cloudManager.post(KmmParseCloud.parseServer() + "/functions/" + type) {
                headers { CloudKmmHeadersBlock(sessionToken, KmmParseCloud.notNullParams(userInfo)).invoke(this) }
                setBody(convertMapToJson(KmmParseCloud.notNullParams(params)) ?: JsonObject(emptyMap()))
            }
            // A reply that is not an object, or that lacks result, leaves result null, and the
            // safe casts below then give null rather than an error.
            val result = (json.parseToJsonElement(response.bodyAsText()) as? JsonObject)?.get("result")
            val value: Any? = when (encodeType) {
                KmmParseResponseType.JSON_OBJECT -> result as? JsonObject
                KmmParseResponseType.JSON_ARRAY -> result as? JsonArray
                KmmParseResponseType.STRING -> (result as? JsonPrimitive)?.content
                // toBoolean is true only for the text true in any letter case, so 1 or yes give
                // false.
                KmmParseResponseType.BOOLEAN -> (result as? JsonPrimitive)?.content?.toBoolean()
                KmmParseResponseType.NONE -> null
            }
            continuation.resume(value)
        } catch (e: Throwable) {
            continuation.resumeWithException(getPureErrorMessage(e))
        } finally {
            // The client was created by parseCloudKMM and is closed here after either outcome.
            cloudManager.close()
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
        // Only the APP system type sends the session token. The client is made here and handed to
        // parseCloudKmmRequest, which closes it.
        return suspendCoroutine { continuation ->
            val sessionToken = if (KmmIdentityManager.systemType == KmmSystemType.APP)
                KmmIdentityManager.sessionToken
            else
                null
            val cloudManager = Platform.httpClient()
            val userId = KmmIdentityManager.getMyUserId()
            // With userId u1, params {a:1} become {a:1, id:u1} and null params become {id:u1},
            // while an existing non-null id is kept; without a user id, params pass unchanged.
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
                // userInfo gets the caller's params, not newParams, so any user-code header comes
                // from the original params.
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

    fun convertMapToJson(dict: Map<String, Any>?): JsonObject? {
        // An empty map gives null, but a null map gives an empty object, because this check is
        // false for null and the loop is then skipped.
        if (dict?.keys?.isEmpty() == true) return null
        val element = mutableMapOf<String, JsonElement>()
        dict?.keys?.forEach { key ->
            val value = dict[key]
            if (value == null) return@forEach
            // Null values, empty nested maps and values of any other type are left out; the last
            // are only printed.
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

    /**
     * Mirrors convertMapToJson for arrays, with KmmAnswer and KmmBranchLogic encoded by their own
     * serializers under the default Json, not the configured json.
     */
    private fun convertListToJson(list: List<Any>?): JsonArray {
        val jsonObject = mutableListOf<JsonElement>()
        list?.forEach { item ->
            when (item) {
                is KmmAnswer -> {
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
                    new -> jsonObject.add(new)
                }
                else -> println(item)
            }
        }
        return JsonArray(jsonObject)
    }

    fun getPureErrorMessage(e: Throwable) : Throwable {
        // e.g. {"code":141,"error":"Bad input"} splits into a tail of Bad input"}, and trimming at
        // its first quote leaves Bad input.
        e.message?.split("\"error\":\"")?.toTypedArray()?.let {
            // The length check needs the tail after "error":" to be more than five characters; a
            // shorter tail falls through to the whole message.
            if (it.size > 1 && it[1].length>5)
                return Throwable(it[1].substringBefore("\""))
        }
        // Either way a new Throwable is returned, so the original type and stack trace are not
        // carried over.
        e.message?.let {
            return Throwable(it)
        }
        return Throwable("Unknown Error")
    }

    private fun createJsonConfig(config: JsonBuilder) {
        applyJsonSettings(config)
    }

    /**
     * Unknown keys are ignored, nulls or unknown enum values for fields with defaults fall back to
     * the default, defaults are written out, and null properties are omitted when encoding.
     */
    private fun applyJsonSettings(config: JsonBuilder) {
        config.ignoreUnknownKeys = true
        config.isLenient = true
        config.encodeDefaults = true
        config.coerceInputValues = true
        config.explicitNulls = false
    }
}
