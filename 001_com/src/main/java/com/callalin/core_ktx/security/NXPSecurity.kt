/*
 * Fetches SDK keys from the SDK API as a suspending call. It builds the request from the current
 * session's auth credential and passes the request manager's Result back to the caller.
 */
package com.callalin.core_ktx.security

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Security
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.security.request.NXPGetSdkKeysReuqest
import com.callalin.core_ktx.core.networking.rpcs.inface.security.response.NXPGetSdkKeysResponse
import com.callalin.core_ktx.core.utils.ExcludeFromDocs

@ExcludeFromDocs
object NXPSecurity {
    const val BOARA_API_KEY = "boara"
    const val INCART_API_KEY = "incart"

    suspend fun getSdkKeys(): Result<NXPGetSdkKeysResponse> {
        val credential = NXToySessionManager.getInstance().getAuthRequestCredential()
        val request = NXPGetSdkKeysReuqest(credential)
        val result = NXPSdkApiRequestManager().execute(request, NXPGetSdkKeysResponse::class.java)
        // A failure is logged under the security category, but the same Result is returned
        // unchanged either way, so callers still receive the error.
        result.onFailure {
            ToyLog.e(Security.GS_API_KEYS, "GetSdkKeys failed: $it")
        }
        return result
    }
}
