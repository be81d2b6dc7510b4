package com.callalin.core_ktx.core.networking.rpcs.push.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.utils.NXPDateUtil

/**
 * Every push request carries timeZone and x-toy-service-id headers and the push server URL.
 * Subclasses add headers through additionalHeaders.
 */
internal abstract class NXPPushRequestBase : NXPRequest {

    final override val headers: Map<String, Any>

    override val additionalHeaders: Map<String, Any>
        get() {
            return emptyMap()
        }

    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Push)

    /**
     * Runs before subclass property initializers, so these values are fixed before any subclass
     * field exists. NXPPushLogRequest overrides baseUrl, which is set with its declaration.
     */
    init {
        //local time zone
        val timezone = NXPDateUtil.getCurrentTimeZoneOffset()

        //serviceId
        val serviceId = NXPApplicationConfigManager.getInstance().serviceId

        //request headers
        headers = mutableMapOf(
            "timeZone" to timezone,
            "x-toy-service-id" to serviceId)
    }
}
