package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi

import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl
import com.callalin.core_ktx.core.networking.interfaces.NXPRequest
import com.callalin.core_ktx.core.networking.interfaces.NXPResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestManager

/**
 * Requests to the sdk api server. A reply that says the auth token expired makes the request
 * refresh its token and go again; an unauthorized token is dropped.
 */
class NXPSdkApiRequestManager : NXPInfaceRequestManager() {

    override fun <T : NXPResponse> enqueue(
        nxpRequest: NXPRequest,
        responseType: Class<T>,
        callback: NXPNetworkCallback<T>
    ) {
        super.enqueue(nxpRequest, responseType, object : NXPNetworkCallback<T> {
            override fun onSuccess(response: T) {
                callback.onSuccess(response)
            }

            override fun onFailure(nxpError: NXPError) {
                val handler = nxpRequest as? NXPToyTokenExpiryHandler
                when (handler?.validateAuth(nxpError.errorCode)) {
                    NXPToyTokenExpiryHandler.AuthState.ExpiredAuthToken -> handler.refreshToken(
                        SdkApiTokenRefreshCallback(callback, nxpRequest, this@NXPSdkApiRequestManager, responseType)
                    ) { _, _, _ -> callback.onFailure(nxpError) }
                    NXPToyTokenExpiryHandler.AuthState.UnauthorizedAuthToken -> {
                        notifyTokenDeletion(handler)
                        callback.onFailure(nxpError)
                    }
                    else -> callback.onFailure(nxpError)
                }
            }
        })
    }

    override suspend fun <T : NXPResponse> execute(nxpRequest: NXPRequest, responseType: Class<T>): Result<T> {
        val result = super.execute(nxpRequest, responseType)
        val error = result.exceptionOrNull() as? NXPError ?: return result
        val handler = nxpRequest as? NXPToyTokenExpiryHandler ?: return result
        if (handler.validateAuth(error.errorCode) == NXPToyTokenExpiryHandler.AuthState.UnauthorizedAuthToken) {
            notifyTokenDeletion(handler)
        }
        return result
    }

    /**
     * Sends the request again with the refreshed token; the new token is told to the observers.
     */
    @Suppress("UNCHECKED_CAST")
    fun enqueueWithRefreshedToken(request: NXPRequest, responseClass: Class<*>, callback: NXPNetworkCallback<*>, accessToken: String) {
        val handler = request as NXPToyTokenExpiryHandler
        handler.updateWith(accessToken)
        NXPToyTokenEventPublisherImpl.onUpdateToken(handler.authRequestCredential.guid, accessToken)
        super.enqueue(request, responseClass as Class<NXPResponse>, callback as NXPNetworkCallback<NXPResponse>)
    }

    private fun notifyTokenDeletion(handler: NXPToyTokenExpiryHandler) {
        handler.authRequestCredential.npToken?.let {
            NXPToyTokenEventPublisherImpl.onDeleteToken(handler.authRequestCredential.guid, it)
        }
    }
}
