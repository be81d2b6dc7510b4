/*
 * Sends one JSON POST to the server base URL plus a path and hands the outcome back through a
 * continuation. The request carries user, project and platform headers, then the custom headers
 * from KmmNetworkManager, and the response body is read as ParseCloudCallObjectResponse. Success
 * and failure both resume the continuation inside Platform.runOnUiThread, so the caller resumes on
 * that thread. Any throwable from building, sending or reading the request is caught and turned
 * into a failure, whose message is the server's error field when one can be found.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.model.ParseCloudCallObjectResponse
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement

/**
 * Posts [postBody] to the server [path] and resumes [continuation] on the UI thread
 * with the parsed response or with the server's error.
 */
suspend fun CoroutineScope.surveySectionCompletionSdkCall(
    path: String,
    postBody: JsonElement?,
    continuation: Continuation<Any?>
) {
    val httpClient = Platform.httpClient()
    try {
        val requestData = HttpRequestBuilder()
        requestData.url("${KmmIdentityManager.serverUrlStr}$path")
        // The user code is read once before the header block, and a null code leaves out the
        // user-code header.
        val userCode = KmmIdentityManager.getUserCode()
        requestData.headers {
            userCode?.let { h("user-code", it) }
            KmmIdentityManager.campaignId?.let { h("project-name", it) }
            h("app-system", Platform.system)
            h("app-version", Platform.version)
            KmmIdentityManager.setToySdkHeaders(this)
            // Custom headers come last, after the identity, platform and SDK headers.
            KmmNetworkManager.customHeaders.forEach { (key, value) -> h(key, value) }
        }
        requestData.contentType(ContentType.Application.Json)

        requestData.setBody(postBody)
        requestData.method = HttpMethod.Post

        // A body that cannot be read as ParseCloudCallObjectResponse throws into the catch block
        // below.
        HttpStatement(requestData, httpClient).execute().let { httpResponse ->
            httpResponse.body<ParseCloudCallObjectResponse>().let { response ->
                Platform.runOnUiThread {
                    continuation.resumeWith(Result.success(response))
                }
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        // Split out the server's error text, if the message contains one
        val array = e.message?.split("\"error\":\"")?.toTypedArray()
        Platform.runOnUiThread {
            array?.let {
                // The second part must exist and be longer than five characters; the text before
                // its next quote becomes the failure message, which is Bad input in the example.
                if (it.size > 1 && it[1].length > 5) {
                    continuation.resumeWith(Result.failure(Throwable(it[1].substringBefore("\""))))
                    return@runOnUiThread
                }
            }
            // With no usable server text, the whole message is used, or "Unknown Error" when the
            // message is null.
            e.message?.let { resumeWithFailureMessage(it, continuation) }
                ?: resumeWithFailureMessage("Unknown Error", continuation)
        }
    }
}
