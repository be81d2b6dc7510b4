package com.callalin.core_ktx.core.networking.rpcs.inface.boara.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.assembledPaths
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestBase

/**
 * Asks the boara server how many alarms of one sender (a community) the user has not read; the
 * SDK's boara key goes in the apiKey header.
 */
class NXPNewRecordNumRequest(
    senderId: String,
    apiKey: String
) : NXPInfaceRequestBase() {
    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.BoaraServer)
    override val requestValues: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>> = listOf("senders" to senderId)
    override val path: String = "/" + assembledPaths() + "/newRecordNum"
    override val headers: Map<String, Any> = mapOf("apiKey" to apiKey)
    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET
}
