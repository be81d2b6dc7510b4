package com.callalin.core_ktx.core.networking

import com.callalin.core_ktx.core.networking.interfaces.NXPResponse

/**
 * Receives the outcome of an enqueued request, on the main thread.
 */
interface NXPNetworkCallback<T : NXPResponse> {
    fun onSuccess(response: T)

    fun onFailure(nxpError: NXPError)
}
