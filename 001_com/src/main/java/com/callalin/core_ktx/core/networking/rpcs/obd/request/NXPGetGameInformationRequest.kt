/*
 * Builds a GET request for a game's information, sent to the server address that the application
 * config gives for the NGM server type. The path comes from the package name, the market and an
 * optional environment. An Authorization header is added only when a web token is given. Each app
 * version value goes into the request values only when it is not null.
 */
package com.callalin.core_ktx.core.networking.rpcs.obd.request

import com.callalin.core.android.NXPApplicationConfigInterface
import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core_ktx.core.networking.NXPHttpMethod
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
internal class NXPGetGameInformationRequest(
    val packageName: String,
    val market: Int,
    val environment: String,
    appVersion: String?,
    appVersionCode: Int?,
    webToken: String
) : NXPRequest {

    override val additionalHeaders: Map<String, Any>? = null
    override val pathVariable: List<Pair<String, String>>? = null

    /**
     * Looked up once, when the request object is built.
     */
    override val baseUrl: String =
        NXPApplicationConfigManager.getInstance().getServerURL(
            NXPApplicationConfigInterface.ServerType.NGM
        )

    override val httpMethod: NXPHttpMethod
        get() = NXPHttpMethod.GET

    override val path: String
        get() {
            // For package a.b, market 3 and environment dev, the path is
            // /game-info/mobile/a.b/3/dev. An empty environment gives /game-info/mobile/a.b/3.
            return "/game-info/mobile/$packageName/${market}${
                if (environment.isEmpty()) "" else "/$environment"
            }"
        }

    override val headers: Map<String, Any> =
        if (webToken.isNotEmpty()) {
            mutableMapOf(
                Pair("Authorization", webToken)
            )
        } else {
            mutableMapOf()
        }

    override val requestValues: Map<String, Any>? =
        buildMap {
            appVersion?.let { version ->
                put("appVersion", version)
            }
            appVersionCode?.let { versionCode ->
                put("appVersionCode", versionCode)
            }
        }
}
