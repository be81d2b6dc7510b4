/*
 * Turns an NXPRequest into an OkHttp Call. asOKHttpCall joins baseUrl, path and a query string
 * from assembledParameters into the URL. It takes its body from getRequestBody, which is plain
 * JSON or encrypted bytes when the request is NXPEncryptable. Its headers come from
 * combineHeaders, which merges the request's maps with game, session and configuration singletons.
 * The Call is created on the shared NXPOkHttp client and logged, but not executed.
 */
@file:JvmName("NXPRequestKt")

package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.extensions.orEmptyJsonString
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.NXPOkHttp
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.games.Games
import java.net.URLEncoder
import okhttp3.Call
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.internal.http.HttpMethod

/**
 * Later puts win: additionalHeaders replace same-named keys from headers, and Content-Type plus
 * the game, session and User-Agent keys set below replace whatever either map supplied.
 */
private fun NXPRequest.combineHeaders(): Map<String, Any> {
    val combinedMap = mutableMapOf<String, Any>()
    combinedMap.putAll(headers)
    additionalHeaders?.let {
        combinedMap.putAll(it)
    }
    combinedMap["Content-Type"] = this.contentType

    // Games 관련 데이터 처리
    val games = Games.getInstance()

    // Server 정보 처리
    val serviceId: String = NXPApplicationConfigManager.getInstance().serviceId
    val guid = NXToySessionManager.getInstance().getAuthRequestCredential().guid.orEmpty()

    val gameId: String = games.nxcmdServerID.orEmpty()

    // characterId 에 ASCII 이외의 문자가 있으면 URL 인코딩하여 처리
    var characterId = games.characterID.orEmpty()
    // OkHttp's addHeader rejects values outside printable ASCII, so only characters above U+007F
    // trigger encoding, e.g. "Aé" becomes "A%C3%A9"; pure ASCII names, even with spaces, pass
    // unchanged.
    if (characterId.any { it > '\u007F' }) {
        try {
            characterId = URLEncoder.encode(characterId, "UTF-8")
        } catch (exception: Exception) {
            characterId = ""
        }
    }

    combinedMap["gid"] = serviceId
    combinedMap["guid"] = guid

    combinedMap["gsid"] = gameId
    combinedMap["gcid"] = characterId

    val worldIdStr = games.worldID
    // Missing world or channel IDs are still sent, as empty header values, rather than omitted.
    combinedMap["world_id"] = worldIdStr ?: ""

    val channelIdStr = games.channelID
    combinedMap["channel_id"] = channelIdStr ?: ""

    /// UserAgent 헤더 처리
    var userAgent = NXToyCommonPreferenceController.getInstance().userAgent
    userAgent += " okhttp/4.10.0"

    combinedMap["User-Agent"] = userAgent

    // Returns a read-only copy, so callers cannot change the working map.
    return combinedMap.toMap()
}

/**
 * Only methods that cannot carry a body get a query string. Each key and value is URL-encoded,
 * e.g. {a=1, b=x} gives "?a=1&b=x". Null or empty values give "".
 */
fun NXPRequest.assembledParameters(): String {
    // get : url parameter data assembled
    if (HttpMethod.permitsRequestBody(this.httpMethod.name)) {
        ToyLog.dd("${this::class.simpleName}(${this.httpMethod.name}) does not require url parameters")
        return ""
    }
    var assembledStringForParameter = ""
    this.requestValues?.entries?.forEachIndexed { parameterIndex, entry ->
        val encodedEntry = URLEncoder.encode(entry.key.toString(), "UTF-8") + "=" +
            URLEncoder.encode(entry.value.toString(), "UTF-8")
        val parameterLiteral = when (parameterIndex) {
            0 -> "?$encodedEntry"
            else -> "&$encodedEntry"
        }
        assembledStringForParameter += parameterLiteral
    }
    return assembledStringForParameter
}

/**
 * Null requestValues give no body; the default empty map still yields a non-null body, serialized
 * or encrypted like any other map.
 */
fun NXPRequest.getRequestBody(): ByteArray? {
    return requestValues?.let { map ->
        when (this) {
            is NXPEncryptable -> encryptData(map)
            else -> NXPJsonUtil.toJsonString(map).orEmptyJsonString().toByteArray()
        }
    }
}

/**
 * Joins pairs as first/second with "/" between pairs and no leading or trailing slash, e.g.
 * [(a,1),(b,2)] gives "a/1/b/2"; null or empty gives "".
 */
fun NXPRequest.assembledPaths(): String {
    // get : url path data assembled
    var assembledStringForPaths = ""
    // path 가 존재하는 경우 처리
    this.pathVariable?.forEachIndexed { index, pair ->
        assembledStringForPaths += if (index != this.pathVariable!!.size - 1) {
            "${pair.first}/${pair.second}/"
        } else {
            "${pair.first}/${pair.second}"
        }
    }
    return assembledStringForPaths
}

fun NXPRequest.asOKHttpCall(): Call {
    // url build
    val assembledParameters = this.assembledParameters()
    // The path is appended to baseUrl as is, so any separating slash must already be in one of
    // them.
    val urlBuild = baseUrl + path + assembledParameters
    val request = Request.Builder()
    request.url(urlBuild)
    // OkHttp throws for a null body on methods that require one, such as POST, so those requests
    // send an empty body when they have no request values.
    request.method(
        this.httpMethod.name,
        if (HttpMethod.permitsRequestBody(this.httpMethod.name)) {
            getRequestBody()?.let {
                // The body carries no media type, so the Content-Type header from combineHeaders
                // is what describes it.
                it.toRequestBody(null, 0, it.size)
            } ?: if (HttpMethod.requiresRequestBody(this.httpMethod.name)) ByteArray(0).toRequestBody() else null
        } else {
            // GET and HEAD must get null here, because OkHttp throws if they are given a body.
            null
        }
    )
    val combinedHeaders = combineHeaders()
    combinedHeaders.forEach { (key, value) ->
        request.addHeader(key, value.toString())
    }
    val okHttpRequest = request.build()
    // Only creates the Call; the caller decides whether to execute or enqueue it.
    val call = NXPOkHttp.client.newCall(okHttpRequest)

    // The logged body is requestValues as JSON, shown only for POST, PUT, PATCH and DELETE.
    val subTitle = "${this.httpMethod} $urlBuild" +
        "\n" +
        "header:${NXPJsonUtil.toJsonString(combinedHeaders)}"+
        "\n" +
        if (this.httpMethod == NXPHttpMethod.POST ||
            this.httpMethod == NXPHttpMethod.PUT ||
            this.httpMethod == NXPHttpMethod.PATCH ||
            this.httpMethod == NXPHttpMethod.DELETE) {
            "body: ${NXPJsonUtil.toJsonString(this.requestValues)}"
        } else {
            ""
        }
    val message = "### ${this::class.simpleName} : \n$subTitle"
    ToyLog.dd(message)
    return call
}
