/*
 * Asks the SDK API to validate the current device as trusted. It builds the request from the
 * session's auth credential, enqueues it and reports the outcome through a two-argument callback
 * rather than a return value.
 */
package com.callalin.core_ktx.security

import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.security.request.NXPValidateTrustedDeviceRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.security.response.NXPValidateTrustedDeviceResponse

object NXPTrustedDeviceKt {

    /**
     * Exactly one callback argument is non-null. On success the callback gets the response and a
     * null error. On failure it gets null and the error.
     */
    fun validateTrustedDevice(callback: (response: NXPValidateTrustedDeviceResponse?, error: NXPError?) -> Unit) {
        val credential = NXToySessionManager.getInstance().getAuthRequestCredential()
        val request = NXPValidateTrustedDeviceRequest(credential)
        NXPSdkApiRequestManager().enqueue(
            request,
            NXPValidateTrustedDeviceResponse::class.java,
            object : NXPNetworkCallback<NXPValidateTrustedDeviceResponse> {
                override fun onFailure(nxpError: NXPError) {
                    callback(null, nxpError)
                }

                override fun onSuccess(response: NXPValidateTrustedDeviceResponse) {
                    callback(response, null)
                }
            }
        )
    }
}
