/*
 * Supplies the headers for getSurveySectionCall2. User code and project name are added only when
 * non-null and platform system and version always, followed by whatever setToySdkHeaders and the
 * network manager's custom map add.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.http.HeadersBuilder
import io.lorralor.sharedmodule.Platform

internal class GetSurveySectionCall2Headers (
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
        identityManager.setToySdkHeaders(headers)
        val customHeaders = KmmNetworkManager.customHeaders
        // Appended last, in the map's iteration order.
        for (entry in customHeaders) {
            headers.append(entry.key, entry.value)
        }
    }
}
