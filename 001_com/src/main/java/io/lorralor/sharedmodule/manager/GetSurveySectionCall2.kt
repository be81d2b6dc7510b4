/*
 * Sends the same request as getSurveySectionCall, but decodes the reply as a kotlinx JsonObject
 * instead of a typed model. The map is posted as JSON with headers from
 * GetSurveySectionCall2Headers. The continuation is then finished on the UI thread, with the
 * object through GetSurveySectionCall2Resume, or through GetSurveySectionCall2Error for any
 * throwable from sending or decoding.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.client.call.body
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.lorralor.sharedmodule.Platform
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlin.coroutines.Continuation

suspend fun getSurveySectionCall2 (
    scope: CoroutineScope,
    routePath: String,
    parameters: Map<String, Any>,
    callback: Continuation<Any?>
) {
    val client = Platform.httpClient()
    try {
        val manager = KmmIdentityManager
        val response = client.post(manager.serverUrlStr + routePath) {
            headers(GetSurveySectionCall2Headers(manager.getUserCode()))
            contentType(ContentType.Application.Json)
            setBody(parameters)
        }
        val parsed = response.body<JsonObject>()
        Platform.runOnUiThread(GetSurveySectionCall2Resume(callback, parsed))
    } catch (error: Throwable) {
        error.printStackTrace()
        // For a message ending in {"error":"Timeout"}, index 1 holds Timeout"}.
        val parts = error.message?.split("\"error\":\"")?.toTypedArray()
        Platform.runOnUiThread(GetSurveySectionCall2Error(parts, scope, callback, error))
    }
}
