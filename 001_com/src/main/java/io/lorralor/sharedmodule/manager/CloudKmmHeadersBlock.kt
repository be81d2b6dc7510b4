/*
 * Appends the headers for Parse cloud calls to a Ktor HeadersBuilder: a JSON content type, then
 * the session token and the client, REST and application keys from KmmIdentityManager when they
 * are set. Only under APP_TEST_PATCHER are the campaign id and the caller's userCode added as
 * well.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.http.HeadersBuilder
import io.lorralor.sharedmodule.enum_.KmmSystemType

internal class CloudKmmHeadersBlock(
    private val sessionToken: String?,
    private val userInfo: Map<String, Any>?
) : (HeadersBuilder) -> Unit {

    override fun invoke(headersBuilder: HeadersBuilder) {
        headersBuilder.run {
            val header = "Content-Type"
            val value = "application/json"
            append(header, value)
        }
        sessionToken?.let { headersBuilder.append("X-Parse-Session-Token", it) }
        KmmIdentityManager.clientKey?.let {
            headersBuilder.append("X-Parse-Client-Key", it) }
        KmmIdentityManager.restAPIKey?.let {
            headersBuilder.append("X-Parse-REST-API-Key", it) }
        KmmIdentityManager.applicationId?.let {
            headersBuilder.append("X-Parse-Application-Id", it) }
        if (KmmIdentityManager.systemType == KmmSystemType.APP_TEST_PATCHER) {
            KmmIdentityManager.campaignId?.let {
                headersBuilder.append("project-name", it)
            }
            userInfo?.get("userCode")?.let {
                val userCode = it as String
                // A blank or empty userCode sends no user-code header, and the cast above requires
                // the value to be a String.
                if (!userCode.isBlank()) {
                    headersBuilder.append("user-code", userCode)
                }
            }
        }
    }
}
