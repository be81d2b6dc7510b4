/*
 * Builds the body reporting a push message click, pairing the given push and message IDs with the
 * service ID from the app config and the device ID from getUUID2.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.preference.NXToyCommonPreferenceController

/**
 * 푸시메시지 클릭 정보를 전송하는 요청 객체이다.
 */
internal class NXPPushClickRequest(val pushID: String, val messageId: String) : NXPPushRequestBase() {

    override var requestValues: Map<String, Any>

    init {
        //serviceId
        val serviceId = NXPApplicationConfigManager.getInstance().serviceId

        //udid2
        val udid = NXToyCommonPreferenceController.getInstance().getUUID2()

        // Values are captured once in init, so later config or preference changes do not affect an
        // existing request.
        requestValues = mapOf(
                "svcID" to serviceId,
                "pushID" to pushID,
                "udid" to udid,
                "messageId" to messageId)
    }

    override val path: String
        get() {
            return "/sdk/push/click"
        }

    override val pathVariable: List<Pair<String, String>>?
        get() {
            return null
        }
}
