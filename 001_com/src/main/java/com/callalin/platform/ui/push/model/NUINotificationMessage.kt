package com.callalin.platform.ui.push.model

import org.json.JSONObject

private const val KEY_SENDER = "senderNPSN"
private const val KEY_TOY = "toy"

/**
 * Null subject, body or meta are sent as empty strings, so all three keys are always present.
 */
fun NUINotificationMessage.toJsonForEngine() = JSONObject().apply {
    put("title", subject ?: "")
    put("message", body ?: "")
    put("meta", metaString ?: "")
}
