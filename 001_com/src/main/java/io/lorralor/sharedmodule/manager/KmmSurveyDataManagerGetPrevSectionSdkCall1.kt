/*
 * Posts the params as JSON to the server URL plus the section path, with identity, platform and
 * custom headers, and decodes the reply as ParseCloudCallObjectResponse. The result or error goes
 * back only through the continuation, inside Platform.runOnUiThread.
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
import kotlin.coroutines.resume

// Posts to the server and resumes the continuation with the result on the UI thread.
suspend fun CoroutineScope.getPrevSectionSdkCall1(
	sectionPath: String,
	prevSectionParams: Map<String, Any>?,
	continuation: Continuation<ParseCloudCallObjectResponse>
) {
	val client = Platform.httpClient()
	try {
		val responseBody = client.post(KmmIdentityManager.serverUrlStr + sectionPath) {
			headers {
				// The user-code and project-name headers are sent only when their values are
				// non-null.
				KmmIdentityManager.getUserCode()?.let { append("user-code", it) }
				KmmIdentityManager.campaignId?.let { append("project-name", it) }
				append("app-system", Platform.system)
				append("app-version", Platform.version)
				KmmIdentityManager.setToySdkHeaders(this)

				// 커스텀 헤더 추가
				KmmNetworkManager.customHeaders.forEach { (key, value) ->
					append(key, value)
				}
			}
			// Send Request Data as JSON Object
			contentType(ContentType.Application.Json)
			setBody(prevSectionParams)
		}.body<ParseCloudCallObjectResponse>()
		Platform.runOnUiThread {
			continuation.resume(responseBody)
		}
	} catch(be: Throwable) {
		be.printStackTrace()
		val msg = be.message?.split("\"error\":\"")
		Platform.runOnUiThread {
			// For a message like {"error":"Session expired"} the split yields two parts; the
			// second is longer than five characters, so the failure carries Session expired.
			if(msg != null && msg.size > 1 && msg[1].length > 5) {
				continuation.resumeWith(Result.failure(Throwable(msg[1].substringBefore("\""))))
			} else {
				// Otherwise the raw message is passed on, or Unknown Error when it is null.
				resumeWithErrorMessage(be.message ?: "Unknown Error", continuation)
			}
		}
	}
}
