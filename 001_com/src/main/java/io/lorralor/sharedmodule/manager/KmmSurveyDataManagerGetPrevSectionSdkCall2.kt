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
import kotlin.coroutines.resume

// Posts to the server and resumes the continuation with the result on the UI thread.
suspend fun CoroutineScope.getPrevSectionSdkCall2(
	sectionPath: String,
	prevSectionParams: Map<String, Any>?,
	continuation: Continuation<JsonObject>
) {
	val client = Platform.httpClient()
	try {
		val responseBody = client.post(KmmIdentityManager.serverUrlStr + sectionPath) {
			headers {
				KmmIdentityManager.getUserCode()?.let { append("user-code", it) }
				KmmIdentityManager.campaignId?.let { append("project-name", it) }
				append("app-system", Platform.system)
				append("app-version", Platform.version)
				// Custom headers come last; a name already set above gets a second value instead
				// of replacing the first.
				KmmIdentityManager.setToySdkHeaders(this)

				// 커스텀 헤더 추가
				KmmNetworkManager.customHeaders.forEach { (key, value) ->
					append(key, value)
				}
			}
			// Send Request Data as JSON Object
			contentType(ContentType.Application.Json)
			setBody(prevSectionParams)
		}.body<JsonObject>()
		// Success and failure both resume on the UI thread, so the caller always continues there.
		Platform.runOnUiThread {
			continuation.resume(responseBody)
		}
	} catch(be: Throwable) {
		be.printStackTrace()
		val msg = be.message?.split("\"error\":\"")
		Platform.runOnUiThread {
			// Only text longer than five characters after the "error":" key is used (up to its closing quote);
			// otherwise the raw message is used.
			if(msg != null && msg.size > 1 && msg[1].length > 5) {
				continuation.resumeWith(Result.failure(Throwable(msg[1].substringBefore("\""))))
			} else {
				resumeWithErrorMessage(be.message ?: "Unknown Error", continuation)
			}
		}
	}
}
