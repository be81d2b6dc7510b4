/*
 * Wraps the suspending chatbot-link lookup for callback callers, handing either a non-blank URL or
 * the caught error to the callback on the UI thread.
 */
package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.Platform

internal suspend fun KmmParseCloud.validateAndGetChatbotLinkWithCallback(chatbotToken: String, callback: (String?, Throwable?) -> Unit) {
    try {
        val response = KmmParseCloud.validateAndGetChatbotLink(chatbotToken)

        val url = response.url
        // A blank or missing url becomes null, so a successful call without a usable link reaches
        // the callback as (null, null).
        val responseUrl: String? = if (url != null && !url.isBlank()) url else null

        Platform.runOnUiThread {
            callback(responseUrl, null)
        }
    } catch (e: Throwable) {
        KmmParseCloud.printError(e)
        Platform.runOnUiThread {
            callback(null, e)
        }
    }
}
