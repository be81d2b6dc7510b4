/*
 * Adds the same headers as surveySectionCompletionSdkCall, as a function object over a
 * HeadersBuilder. It adds user-code only when a code was supplied and project-name only when a
 * campaign id is set. After those come the platform values, the SDK headers and the custom
 * headers, in that order.
 */
package io.lorralor.sharedmodule.manager

import io.ktor.http.HeadersBuilder
import io.lorralor.sharedmodule.Platform

/**
 * Sets the SDK request headers on the given builder.
 */
class SurveySectionHeadersAlt(
    private val userCode: String?
) : (HeadersBuilder) -> Unit {
    override fun invoke(headerBuilder: HeadersBuilder) {
        userCode?.let { headerBuilder.h("user-code", it) }
        KmmIdentityManager.campaignId?.let { headerBuilder.h("project-name", it) }
        headerBuilder.h("app-system", Platform.system)
        headerBuilder.h("app-version", Platform.version)
        KmmIdentityManager.setToySdkHeaders(headerBuilder)
        KmmNetworkManager.customHeaders.forEach { (key, value) -> headerBuilder.h(key, value) }
    }
}
