/*
 * Builds the body of the acknowledgment sent when a push message arrives. A service ID and device
 * ID are put first, then each postBody entry is copied in with per-key rules. Because later puts
 * replace earlier ones, a postBody entry named svcId or udid overrides the value set above.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core_ktx.core.extensions.isDigitsOnly

/** 푸시메시지를 수신받았을때 수신에 대한 로그를 전송하는 요청 객체이다.
 */
internal class NXPPushAckRequest(val postBody: Map<String, Any?>) : NXPPushRequestBase() {

    override val requestValues: Map<String, Any> = buildMap<String, Any> {
        //serviceId
        val serviceId = NXPApplicationConfigManager.getInstance().serviceId
        put("svcId", serviceId)
        //udid2
        put("udid", NXToyCommonPreferenceController.getInstance().getUUID2())
        postBody.forEach {
            when (it.key) {
               "abGroup" -> {
                   // Only an empty text becomes "0"; a null value is turned into the text "null"
                   // by Kotlin's nullable toString.
                   put(it.key, it.value.toString().ifEmpty { "0" })
               }
                "utc" -> {
                    val value = it.value
                    // A digit-only utc is sent as a number, e.g. "123" becomes 123; a Long holds
                    // millisecond timestamps.
                    if (value != null && value.toString().isDigitsOnly()) {
                        put(it.key, value.toString().toLong())
                    } else {
                        // A non-digit utc is kept as its original object, and a null or empty one
                        // is left out.
                        if (value != null) {
                            if (value.toString().isNotEmpty()) {
                                put(it.key, value)
                            }
                        }
                    }
                }
                else -> {
                    val value = it.value
                    // Null values and values whose text is empty are dropped; the rest keep their
                    // original type.
                    if (value != null) {
                        if (value.toString().isNotEmpty()) {
                            put(it.key, value)
                        }
                    }
                }
            }


        }
    }

    override val path: String
        get() {
            return "/sdk/push/ack"
        }

    override val pathVariable: List<Pair<String, String>>?
        get() {
            return null
        }
}
