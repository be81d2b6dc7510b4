/*
 * Wraps the app-test server's endpoints as suspend calls. Most of them go through sendHttpRequest,
 * which runs each request on KmmNetworkManager's scope and suspends until a body or an exception
 * comes back. Bodies are unwrapped from a result/status/error envelope by convertToObject or
 * convertToArray, and a decode or server error becomes a Throwable whose message comes from
 * extractErrorMessage. The callback wrappers catch failures, log them, and pass the error to
 * onResult or onError, with null as the error on success. Several calls and the set* parsers store
 * what they decode in KmmRemoteAppTestDataManager or the survey managers before the callback runs.
 */
package io.lorralor.sharedmodule.manager

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.enum_.KmmAppTestAuthMethod
import io.lorralor.sharedmodule.model.Feedback
import io.lorralor.sharedmodule.model.KmmAppTestEvent
import io.lorralor.sharedmodule.model.KmmJanusRoomInfo
import io.lorralor.sharedmodule.model.KmmSurveyPack
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object KmmRemoteAppTestNetwork {
    /**
     * Builds a two-entry params map and hands it, with null contents, to the four-argument
     * overload. That overload signals success by calling onError with null.
     */
    suspend fun callAppTestUserAuthInfo(
        type: String,
        guid: String,
        onError: (Throwable?) -> Unit = {}
    ) {
        val params = mapOf(
            "type" to type,
            "guid" to guid
        )
        callAppTestUserAuthInfo(null, params, onError)
    }

    internal fun callBookmark(
        eventId: String,
        sid: String
    ) {
        // Fire-and-forget: the request is launched on KmmNetworkManager.scope, so this returns at
        // once and neither the response nor a failure reaches the caller.
        KmmNetworkManager.scope.launch {
            val params: MutableMap<String, Any> = mutableMapOf(
                "eventId" to eventId,
                "sid" to sid
            )
            sendHttpRequest("bookmark", params)
        }
    }

    // 유저 - console - 캡쳐한 이미지 전송
    suspend fun callCapture(
        contents: String?,
        params: Map<String, Any>,
        onError: (Throwable?) -> Unit
    ) {
        // The response body is discarded. Success is signalled by calling onError with null, and
        // failure by passing the caught Throwable after it is logged.
        try {
            sendHttpRequest("capture", params)
            onError(null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onError(e)
        }
    }

    // 유저 - console - 캡쳐한 이미지 상세정보 전송
    suspend fun callCaptureDetail(
        contents: String?,
        params: Map<String, Any>,
        onError: (Throwable?) -> Unit
    ) {
        // Same success and failure signalling as callCapture, against the capture-detail path.
        try {
            sendHttpRequest("captureDetail", params)
            onError(null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onError(e)
        }
    }

    // 유저 - console - custom log 전송
    suspend fun callCustomLog(
        contents: String?,
        params: Map<String, Any>,
        onError: (Throwable?) -> Unit
    ) {
        try {
            // Same pattern as callCapture; only the path differs.
            sendHttpRequest("customLog", params)
            onError(null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onError(e)
        }
    }

    suspend fun callDebugTestCode(onResult: (String?, Throwable?) -> Unit) {
        try {
            // No params are sent, so the request carries only what KmmNetworkManager.request adds
            // on its own.
            val result = sendHttpRequest("debugTestCode")
            val resultJsonObject = convertToObject(result)
            // An envelope with no result object and no error status yields onResult(null, null). A
            // null code with a null error therefore means the server sent nothing, not that the
            // call failed.
            resultJsonObject?.let { jsonObject ->
                val testCodeString = jsonObject["testCode"]?.let {
                    // decodeFromJsonElement throws if testCode is not a JSON string, which lands
                    // in the catch as a reported error.
                    KmmNetworkManager.json.decodeFromJsonElement(String.serializer(), it)
                }
                onResult(testCodeString, null)
            } ?: run {
                onResult(null, null)
            }
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onResult(null,e)
        }
    }

    // 유저 - console - 디바이스 토큰 세팅
    suspend fun callDeviceToken(
        contents: String?,
        params: Map<String, Any>,
        onError: (Throwable?) -> Unit
    ) {
        try {
            // Same pattern as callCapture; only the path differs.
            sendHttpRequest("deviceToken", params)
            onError(null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onError(e)
        }
    }

    // 앱테스트 유저플로우 (#이벤트 호출) - console
    suspend fun callEvent(
        contents: String?,
        params: Map<String, Any>,
        onResult: (String?, KmmSurveyPack?, Throwable?) -> Unit
    ) {
        try {
            val response = sendHttpRequest("event", params)
            val responseJson = convertToObject(response)
            responseJson?.let { json ->
                val eventName = json["eventName"]?.let {
                    KmmNetworkManager.json.decodeFromJsonElement(String.serializer(), it)
                }
                val surveyPackJson = json["surveyPack"]

                // The survey pack is optional. When it is absent only eventName is reported, and
                // nothing is queued.
                val surveyPack = surveyPackJson?.let {
                    KmmNetworkManager.json.decodeFromJsonElement(KmmSurveyPack.serializer(), it)
                }
                // The pack is queued for in-app display before onResult runs, so the callback can
                // count on it already being in the queue.
                surveyPack?.let { KmmRemoteAppTestDataManager.addInAppSurveyPackToQueue(it) }
                onResult(eventName, surveyPack, null)
            } ?: run {
                // Unlike callDebugTestCode, an envelope without a result object is reported here
                // as an error.
                onResult(null,null,Throwable("Event calls - no response"))
            }
        } catch (e: Throwable) {
            KmmParseCloud.printError(error = e)
            onResult(null,null,e)
        }
    }

    // 유저 - console - 이벤트 목록 가져오기
    suspend fun callGetEventTriggers(
        contents: String?,
        onResult: (List<KmmAppTestEvent>?, Throwable?) -> Unit
    ) {
        try {
            // Any failure from the throwing overload, including a single trigger that fails to
            // decode, is caught and reported as onResult(null, e).
            val eventTriggerList = callGetEventTriggers()
            onResult(eventTriggerList, null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onResult(null, e)
        }
    }

    // 유저 - console - 초기 세팅에 필요한 정보 가져옴
    suspend fun callGetInitialSettingInfo(params: Map<String, Any>?, contents: String?, onResult: (String?, Throwable?) -> Unit = { _, _ -> }): String? {
        return try {
            val result = sendHttpRequest("getInitialSettingInfo", params)
            // A message returned by setGetInitialSettingInfo is thrown and reported through the
            // catch below, so onResult and the return value get no body when it failed to parse.
            setGetInitialSettingInfo(result)?.let { throw Throwable(it) }
            onResult(result, null)
            result
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onResult(null, e)
            null
        }
    }

    // 유저 - console - janus 룸 정보 가져오기
    suspend fun callGetJanusRoomInfo(
        commandID: String,
        onResult: (KmmJanusRoomInfo? , Throwable?) -> Unit
    ) {
        try {
            // Unlike the other paths, this goes through KmmNetworkManager.sdkCall, which decodes
            // straight into KmmJanusRoomInfo. The result is stored in KmmRemoteAppTestDataManager
            // before onResult runs. Failures here are only printed with println, not through
            // KmmParseCloud.printError.
            val result : KmmJanusRoomInfo = KmmNetworkManager.sdkCall("/getJanusRoomInfo", KmmParseCloud.notNullParams(mapOf("commandID" to commandID, "locale" to KmmIdentityManager.nexon_toy_locale)))
            KmmRemoteAppTestDataManager.janusRoomInfo = result
            onResult(result, null)
        } catch (e: Throwable) {
            println(e)
            onResult(null,e)
        }
    }

    // 유저 - console - 설문조사 내려 받기 -> 결과는 in-app survey 큐에 추가
    suspend fun callGetSurveyPack(
        commandID: String,
        onResult: (KmmSurveyPack?, Throwable?) -> Unit
    ) {
        try {
            val result = KmmNetworkManager.sdkCall<KmmSurveyPack>("/getSurveyPack", KmmParseCloud.notNullParams(mapOf("commandID" to commandID, "locale" to KmmIdentityManager.nexon_toy_locale)))
            // The pack is queued before onResult runs, so the callback sees it already waiting for
            // in-app display.
            KmmRemoteAppTestDataManager.addInAppSurveyPackToQueue(result)
            onResult(result, null)
        } catch (e : Throwable) {
            KmmParseCloud.printError(e)
            onResult(null, e)
        }
    }

    // 유저 - console -  인앱 답변 전달
    suspend fun callInAppAnswer(
        contents: String?,
        params: Map<String, Any>,
        onError: (Throwable?) -> Unit
    ) {
        try {
            sendHttpRequest("inAppAnswer", params)
            onError(null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onError(e)
        }
    }

    // 유저 - console - 로깅용
    suspend fun callLog(params: Map<String, Any>) {
        // suspendCoroutine around a launch makes the caller wait until the log request finishes.
        // Any failure is swallowed and the continuation is still resumed, so a failed request
        // never throws out of this overload.
        suspendCoroutine<Unit> { continuation ->
            KmmNetworkManager.scope.launch {
                // 별도의 result 처리가 필요없는 단순 로깅.. 실패해도 됨
                try {
                    sendHttpRequest("log", params)
                } catch (_: Throwable) {
                }
                continuation.resume(Unit)
            }
        }
    }

    suspend fun callLog(
        contents: String?,
        params: Map<String, Any>,
        onError: (Throwable?) -> Unit
    ) {
        try {
            // Same pattern as callCapture, posting to the same log path as the single-argument
            // overload but reporting the outcome.
            sendHttpRequest("log", params)
            onError(null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onError(e)
        }
    }

    suspend fun callLogIn(
        guid: String,
        params: Map<String, Any>,
        onResult: ((String?, Throwable?) -> Unit)?
    ) {
        // Forwards params with no token, so the login request is sent unauthenticated.
        callLogIn(params, null, onResult)
    }

    /** 유저 - console - 로그인..
     *
     * @param params Map<String, Any> : 로그인 파라미터
     * @param token auth token
     * @param onResult (result, Error to receive)-> Unit closure; null 이면 에러를 throw 함
     */
    suspend fun callLogIn(
        params: Map<String, Any>,
        token: String?,
        onResult: ((String?, Throwable?) -> Unit)? = null
    ): String? {
        return try {
            // The token is passed through to KmmNetworkManager.request alongside the params.
            val result = sendHttpRequest("login", params, token)
            // onResult sees the raw body before AppTestEventManager.setNXLogEvents parses it.
            onResult?.invoke(result, null);
            AppTestEventManager.setNXLogEvents(result)
            result
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            // With a callback, the failure is delivered to it, the log events are reset with null,
            // and an empty string is returned instead of null. Without a callback, the exception
            // propagates and the reset is skipped.
            if (onResult != null) {
                onResult(null, e)
            } else {
                throw e
            }
            AppTestEventManager.setNXLogEvents(null)
            ""
        }
    }

    fun callPing(sid: String): Job {
        // The returned Job lets the caller join or cancel its own wait. The ping response is
        // discarded.
        return KmmNetworkManager.scope.launch {
            sendHttpRequest("ping", mapOf("sid" to sid))
        }
    }

    suspend fun callQuickFeedback(
        feedback: Feedback,
        contents: String,
        onComplete: () -> Unit = {}
    ) {
        // Delegates wholly to KmmQuickFeedback with an empty list as the third argument;
        // onComplete is forwarded unchanged.
        KmmQuickFeedback.postQuickFeedback(feedback, contents, emptyList(), onComplete)
    }

    suspend fun callAppTestUserAuthInfo(
        contents: String?,
        params: Map<String, Any>,
        onError: (Throwable?) -> Unit
    ) {
        try {
            // Same pattern as callCapture; this is the overload the two-argument
            // callAppTestUserAuthInfo ends up in.
            sendHttpRequest("setNexonUserInfo", params)
            onError(null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onError(e)
        }
    }

    // Errors propagate to the caller.
    suspend fun callGetEventTriggers(): List<KmmAppTestEvent>? {
        // Has no try, so network, envelope and decode errors all reach the caller.
        val result = sendHttpRequest("getEventTriggers")
        val baseResponseJsonArray = convertToArray(result)
        // Returns null when the envelope carries no array. Otherwise each element is decoded into
        // KmmAppTestEvent, and one bad element throws out of map, so no partial list is returned.
        return baseResponseJsonArray?.map { eventTrigger ->
            KmmNetworkManager.json.decodeFromJsonElement(KmmAppTestEvent.serializer(), eventTrigger)
        }
    }

    suspend fun callGetJanusRoomInfo(
        contents: String?,
        params: Map<String, Any>,
        onResult: (String?, Throwable?) -> Unit
    ) {
        try {
            // The raw body is handed back unparsed. convertToJanusRoomInfo or setGetJanusRoomInfo
            // turn it into a KmmJanusRoomInfo.
            val result = sendHttpRequest("getJanusRoomInfo", params)
            onResult(result, null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onResult(null, e)
        }
    }

    suspend fun callScreenShotDetail(
        commandID: String?,
        params: Map<String, Any>,
        onError: (Throwable?) -> Unit
    ) {
        try {
            // Same pattern as callCapture; only the path differs.
            sendHttpRequest("screenShotDetail", params)
            onError(null)
        } catch (e: Throwable) {
            KmmParseCloud.printError(e)
            onError(e)
        }
    }

    fun convertToJanusRoomInfo(result: String?): KmmJanusRoomInfo {
        // Throws an Error rather than an Exception when the envelope has no result object.
        // setGetJanusRoomInfo catches Throwable, so both kinds reach its message handling.
        val resultJsonObject = convertToObject(result) ?: throw Error("No result  - GetJanusRoomInfo")
        return KmmNetworkManager.json.decodeFromJsonElement(KmmJanusRoomInfo.serializer(), resultJsonObject)
    }

    private fun convertToArray(result: String?): JsonArray? {
        // The check sits outside the try, so a null body propagates with the message "no result"
        // instead of going through extractErrorMessage.
        if (result == null) throw Throwable("no result")
        return try {
            val baseResponse: AppTestResultJsonArrayResponse = KmmNetworkManager.json.decodeFromString(AppTestResultJsonArrayResponse.serializer(), result)
            // A present result wins whatever the status. Only a missing result with status "error"
            // throws; a missing result with any other status, or none, returns null.
            baseResponse.result ?: if (baseResponse.status == "error") {
                throw Throwable(baseResponse.error)
            } else {
                null
            }
        } catch (e: Throwable) {
            // The catch also receives the Throwable thrown just above, so the final message is
            // always rebuilt from the raw body. For example, {"status":"error","error":"bad"}
            // throws "bad" inside the try, then extractErrorMessage reads the same error field,
            // and the caller gets Throwable("bad").
            val errorMessage = extractErrorMessage(result)
            throw Throwable(errorMessage)
        }
    }

    private fun convertToObject(result: String?): JsonObject? {
        // Same envelope rules as convertToArray, but result must be an object. A body whose result
        // is an array fails to decode and ends in the catch.
        if (result == null) throw Throwable("no result")
        return try {
            val baseResponse: AppTestResultJsonObjectResponse =  KmmNetworkManager.json.decodeFromString(AppTestResultJsonObjectResponse.serializer(), result)
            baseResponse.result ?: if (baseResponse.status == "error") {
                throw Throwable(baseResponse.error)
            } else {
                null
            }
        } catch (e: Throwable) {
            val errorMessage = extractErrorMessage(result)
            throw Throwable(errorMessage)
        }
    }

    private fun extractErrorMessage(result: String?): String? {
        // Tries three shapes in order and returns the first that decodes: the error field as a
        // string, then the numeric status as text, then the values of an error object joined with
        // ", ".
        if (result == null) throw Throwable("No Error Message (No Source)")
        return try {
            val message: StringErrorCheck = KmmNetworkManager.json.decodeFromString(StringErrorCheck.serializer(), result)
            message.error
        } catch (_: Throwable) {
            try {
                val code = KmmNetworkManager.json.decodeFromString(ServerErrorCheck.serializer(), result)
                code.status.toString()
            } catch (_: Throwable) {
           try {
               val objectErrorMessage: ObjectErrorCheck = KmmNetworkManager.json.decodeFromString(ObjectErrorCheck.serializer(), result)
                 val joined = objectErrorMessage.error?.values?.joinToString()
                 // Absent or blank error values fall back to fixed text. A body matching none of
                 // the three shapes gets its own fixed message.
                 if (joined == null || joined.isBlank()) "No Error Message(Object)" else joined
             } catch (_: Throwable) { "No Error Message(wrong JSON)" }
            }
        }
    }

    /**
     * Envelope for list responses. Every field has a default, so a body missing any of them still
     * decodes.
     */
    @Serializable
    data class AppTestResultJsonArrayResponse(
        val result: JsonArray? = null,
        val status: String? = null,
        val error: String? = null,
        val code: Int = 200
    )

    /**
     * The same envelope with an object result, used by convertToObject.
     */
    @Serializable
    data class AppTestResultJsonObjectResponse(
        val result: JsonObject? = null,
        val status: String? = null,
        val error: String? = null,
        val code: Int = 200
    )

    @Serializable
    data class ObjectErrorCheck(
        val error: Map<String, String>? = null
    )

    @Serializable
    data class ServerErrorCheck(
        val status: Int = 200
    )

    @Serializable
    data class StringErrorCheck(val error: String? = null)

    /**
     * Sends a network request on KmmNetworkManager's scope and suspends until it completes.
     *
     * @param url The request path.
     * @param params The JSON payload.
     * @param token The client's auth token.
     * @return A String containing the response body on success.
     * @throws Throwable if any network error occurs.
     */
    internal suspend fun sendHttpRequest(url: String, params: Map<String, Any>? = null, token: String? = null): String {
        /**
         * suspendCoroutine is not cancellable, so cancelling the caller neither interrupts this
         * wait nor the request. The request runs on KmmNetworkManager.scope, and each call gets
         * its own client from Platform.httpClient(), closed when the request ends.
         */
        return suspendCoroutine { continuation ->
            println("sendHttpRequest : $url")
            // The client is created before the launch and closed in finally after resuming, so
            // each request owns exactly one client for its whole life.
            val httpClient = Platform.httpClient()
            KmmNetworkManager.scope.launch {
                try {
                    val response = KmmNetworkManager.request(
                        httpClient = httpClient,
                        urlPath = url,
                        params = params,
                        token = token
                    )
                    continuation.resume(response)
                } catch (e: Throwable) {
                    // Any failure inside KmmNetworkManager.request resumes the caller with that
                    // exception, so it is rethrown at the suspension point.
                    continuation.resumeWithException(e)
                } finally {
                    httpClient.close()
                }
            }
        }
    }

    /**
     * Returns null on success and an error message otherwise, and never throws.
     * callGetInitialSettingInfo turns a returned message into a thrown Throwable.
     */
    fun setGetInitialSettingInfo(result: String?): String? {
        return try {
            val resultJsonObject = convertToObject(result)
            if (resultJsonObject == null) {
                return "No error, but No Result - GetInitialSetting"
            }

            // A missing authMethod key leaves the stored method unchanged.
            resultJsonObject["authMethod"]?.let { jsonValue ->
                val authMethodString = KmmNetworkManager.json.decodeFromJsonElement(String.serializer(), jsonValue)
                // Any string other than the three listed maps to USER_ID; for example, "email"
                // becomes USER_ID. A non-string value makes the decode throw, and its message is
                // returned below.
                val authMethod = when (authMethodString) {
                    "userCode" -> KmmAppTestAuthMethod.USER_CODE
                    "deviceId" -> KmmAppTestAuthMethod.DEVICE_ID
                    "nexonId" -> KmmAppTestAuthMethod.NEXON_ID
                    else -> KmmAppTestAuthMethod.USER_ID
                }
                KmmRemoteAppTestDataManager.authMethod = authMethod
                println("client authMethod set :${KmmRemoteAppTestDataManager.authMethod}")
            }

            null // No error
        } catch (e: Throwable) {
            e.message ?: "No Error Message 2 - GetInitialSetting"
        }
    }

    fun setGetJanusRoomInfo(result: String?): String? {
        return try {
            // Stores the decoded room info only when conversion succeeds. On failure the previous
            // value stays, and the message is returned.
            KmmRemoteAppTestDataManager.janusRoomInfo = convertToJanusRoomInfo(result)
            null // No error
        } catch (e: Throwable) {
            e.message ?: "No Error Message  - InAppAnswer"
        }
    }

    fun setInAppSections(result: String?): String? {
        return try {
            val resultJsonObject = convertToObject(result)
            if (resultJsonObject == null) {
                return "No result  - InAppSection"
            }

            // Get the sections array, or return an error message if not found
            val sectionsJsonArray = resultJsonObject["sections"] as? JsonArray
                ?: return "No Sections found  - InAppSection"

            // Reached only when sections is a JSON array. The as? cast turns a missing key or any
            // other value type into the early return above.
            KmmInAppSurveyManager.initSurveyData(sectionsJsonArray)
            null // No error
        } catch (e: Throwable) {
            e.message ?: "No Error Message  - InAppSection"
        }
    }

    fun setLogin(result: String?): String? {
        return try {
            val resultJsonObject = convertToObject(result)
            if (resultJsonObject == null) {
                return "No error, but No Result - login"
            }

            // The whole result object is handed to KmmRemoteAppTestDataManager, which does the
            // parsing. Any throw from it becomes the returned message.
            KmmRemoteAppTestDataManager.initWithLoginResult(resultJsonObject)
            null // No error
        } catch (e: Throwable) {
            e.message ?: "No Error Message 2 - GetInitialSetting"
        }
    }

    // Helper function for retrying a suspendable function
    private suspend fun <T> retryOnError(
        times: Int,
        block: suspend () -> T
    ): T {
        var lastException: Throwable? = null
        repeat(times) {
            try {
                return block()
            } catch (e: Throwable) {
                lastException = e
            }
        }
        throw lastException ?: IllegalStateException("All tries failed without an exception")
    }
}
