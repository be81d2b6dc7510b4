package com.callalin.core_ktx.analytics.eventkeys

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.request.NXPGetEventKeysRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.analytics.eventkeys.response.NXPGetEventKeysResponse

/**
 * Fetches the game's marketing event keys (Bolt v2 getEventKeys) with the session's credential
 * of the moment.
 */
internal class NXPEventKeys {
    suspend fun getEventKeys(): Result<NXPGetEventKeysResponse> {
        val credential = NXToySessionManager.getInstance().authRequestCredential
        val request = NXPGetEventKeysRequest(credential, NXPAuth.requestConfiguration)
        return NXPBoltRequestManager().execute(request, NXPGetEventKeysResponse::class.java)
    }
}
