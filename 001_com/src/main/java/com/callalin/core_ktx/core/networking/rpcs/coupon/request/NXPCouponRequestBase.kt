/*
 * Supplies the headers and server address shared by coupon requests: the session's token and a
 * locale tag, plus the base URL configured for the coupon API server type. Both are property
 * initializers, so they are evaluated once when each subclass instance is built, and a session
 * change afterwards does not update an existing request.
 */
package com.callalin.core_ktx.core.networking.rpcs.coupon.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

abstract class NXPCouponRequestBase : NXPRequest {
    override val headers: Map<String, Any> = NXToySessionManager.getInstance().validSession
        .let { session ->
            val nptoken = session?.nptoken ?: ""
            // Example: a locale code en_US becomes en-us.
            val lang = NXPDevice.getLocale().localeCode.replace('_', '-').lowercase()
            mapOf(
                "game_token" to nptoken,
                "lang" to lang,
            )
        }
    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.CouponApi)
}
