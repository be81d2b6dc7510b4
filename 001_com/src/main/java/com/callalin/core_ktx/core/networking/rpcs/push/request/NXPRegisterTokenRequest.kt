/*
 * Builds the body that registers a push token. The caller supplies the service ID, tokens, country
 * and locale, while init adds two device IDs and the app ID from preferences plus a fixed platform
 * value.
 */
package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.preference.NXToyCommonPreferenceController

/**
 * 푸시 토큰을 서버로 전송하기 위한 요청 객체이다.
 */
internal class NXPRegisterTokenRequest(val serviceId:String, val pushToken:String, val npToken:String, val country:String, val loc:String) : NXPPushRequestBase() {

    override var requestValues: Map<String, Any>

    override val path: String
        get() = "/sdk/push/token"

    override val pathVariable: List<Pair<String, String>>?
        get() = null

    init {
        //UUID
        val commonPreference = NXToyCommonPreferenceController.getInstance()
        // ldid comes from getUUID2 and udid from uuid, so both preference IDs are sent under
        // different keys.
        val ldid = commonPreference.getUUID2()
        val udid = commonPreference.uuid
        val appId = commonPreference.appId


        requestValues = mapOf(
                "svcID" to serviceId,
                "npToken" to npToken,
                "ldid" to ldid,
                "udid" to udid,
                "pushToken" to pushToken,
                "country" to country,
                "loc" to loc,
                "platform" to "1",
                "appId" to appId
        )
    }
}
