/*
 * Serves as the headers block of the post in getSurveySectionCall, writing into that request's
 * HeadersBuilder; null values are skipped rather than sent empty.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.http.HeadersBuilder
import io.lorralor.sharedmodule.Platform

// Headers sent with the survey-section request: user code, project,
// app system/version, toy SDK headers and any custom headers.
internal class GetSurveySectionCall1Headers (
    private val userCode: String?
) : Function1<HeadersBuilder, Unit> {
    override fun invoke(headers: HeadersBuilder) {
        val userCode = this.userCode
        if (userCode != null) {
            headers.append("user-code", userCode)
        }
        val identityManager = KmmIdentityManager
        val campaignId = identityManager.campaignId
        if (campaignId != null) {
            headers.append("project-name", campaignId)
        }
        headers.append("app-system", Platform.system)
        headers.append("app-version", Platform.version)
        // Runs after the fixed platform fields, so whatever it appends follows them.
        identityManager.setToySdkHeaders(headers)
        val customHeaders = KmmNetworkManager.customHeaders
        // Custom headers go last and are appended, not replaced, so a key already present ends up
        // carrying two values.
        for (entry in customHeaders) {
            headers.append(entry.key, entry.value)
        }
    }
}
