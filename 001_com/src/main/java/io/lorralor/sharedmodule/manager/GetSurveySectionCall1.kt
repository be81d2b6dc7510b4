/*
 * Posts the parameter map as JSON to the identity manager's server URL plus the route path and
 * decodes the reply as ParseCloudCallObjectResponse. Headers come from
 * GetSurveySectionCall1Headers. The caller's continuation is finished through
 * Platform.runOnUiThread, by GetSurveySectionCall1Resume on success or by
 * GetSurveySectionCall1Error for any throwable.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.lorralor.sharedmodule.Platform
import io.lorralor.sharedmodule.model.ParseCloudCallObjectResponse
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun getSurveySectionCall(
    scope: CoroutineScope,
    routePath: String,
    parameters: Map<String, Any>,
    callback: Continuation<Any?>,
) {
    val client = Platform.httpClient()
    try {
        val manager = KmmIdentityManager
        // The URL is plain concatenation, so routePath must supply any separator the server URL
        // lacks.
        val response = client.post(manager.serverUrlStr + routePath) {
            headers(GetSurveySectionCall1Headers(manager.getUserCode()))
            contentType(ContentType.Application.Json)
            setBody(parameters)
        }
        val parsed = response.body<ParseCloudCallObjectResponse>()
        Platform.runOnUiThread(GetSurveySectionCall1Resume(callback, parsed))
    } catch (error: Throwable) {
        error.printStackTrace()
        // Splitting on the error key leaves any server text at index 1; a null message gives null
        // parts.
        val parts = error.message?.split("\"error\":\"")?.toTypedArray()
        Platform.runOnUiThread(GetSurveySectionCall1Error(parts, scope, callback, error))
    }
}
