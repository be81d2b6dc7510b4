package com.callalin.core_ktx.core.networking.rpcs.incart.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.cart.NXPCart
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest

/**
 * Base of the cart requests: the incart server, its API key and the signed-in user's token.
 */
abstract class NXPIncartRequestBase : NXPRequest {
    override val headers: Map<String, Any> = mapOf(
        "x-api-key" to NXPCart.incartApiKey,
        "game_token" to (NXToySessionManager.getInstance().validSession?.nptoken ?: "")
    )
    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Incart)
    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null
}
