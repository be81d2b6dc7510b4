/*
 * Forwards service-configuration queries to an implementation bound at runtime, and issues two
 * network requests: a country lookup and a gtable fetch whose result is cached. Every INXPService
 * override delegates to the bound service, so bindService must run before any of them; otherwise
 * the lateinit property throws UninitializedPropertyAccessException. getCountry builds its request
 * from the session credential and NXPAuth's request configuration, and hands the caller's callback
 * straight to the request manager. fetchGtable wraps the caller's callback so that failures are
 * logged and successful responses are stored in gtable.
 */
package com.callalin.core_ktx.service

import com.callalin.core.android.NXPApplicationConfigManager
import com.callalin.core.session.NXToySessionManager
import com.callalin.core_ktx.auth.NXPAuth
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.core_ktx.core.networking.NXPNetworkCallback
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestManager
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.NXPGetCountryRequest
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.response.NXPGetCountryResponse
import com.callalin.core_ktx.core.networking.rpcs.inface.NXPInfaceRequestManager
import com.callalin.core_ktx.core.networking.rpcs.inface.gtable.request.NXPGtableRequest
import com.callalin.core_ktx.core.networking.rpcs.inface.gtable.response.NXPGtableResponse

object NXPService : INXPService {

    /**
     * Holds the delegate for every override. Calling bindService again replaces it for all later
     * calls.
     */
    private lateinit var service: INXPService
    /**
     * Stays null until a fetchGtable call succeeds. A failed fetch leaves any earlier value in
     * place.
     */
    var gtable: NXPGtableResponse? = null

    override fun getAppAppAuthLoginIconUrl(): String = service.getAppAppAuthLoginIconUrl()

    override fun getAuthenticationEnvironment(): NXPAuthenticationEnvironment =
        service.getAuthenticationEnvironment()

    override fun useNexonOTP(): Boolean = service.useNexonOTP()

    override fun useArenaSimpleSignUp(): Boolean = service.useArenaSimpleSignUp()

    override fun useKrpcSimpleSignUp(): Boolean = service.useKrpcSimpleSignUp()

    override fun useArena2FA(): Boolean = service.useArena2FA()

    override fun canDeleteGlobalAccount(): Boolean = service.canDeleteGlobalAccount()

    override fun canDeleteKRPCAccount(): Boolean = service.canDeleteKRPCAccount()

    fun bindService(iService: INXPService) {
        service = iService
    }

    fun getCountry(mnc: Int, mcc: Int, callback: NXPNetworkCallback<NXPGetCountryResponse>) {
        val requestManager = NXPBoltRequestManager()
        val credential = NXToySessionManager.getInstance().getAuthRequestCredential()
        val requestConfiguration = NXPAuth.requestConfiguration
        val request = NXPGetCountryRequest(credential, requestConfiguration, mnc, mcc)
        requestManager.enqueue(request, NXPGetCountryResponse::class.java, callback)
    }

    /**
     * The callback may be null. The fetch still runs and fills gtable on success.
     */
    fun fetchGtable(callback: NXPNetworkCallback<NXPGtableResponse>?) {
        val serviceId = NXPApplicationConfigManager.getInstance().getServiceId()
        val requestManager = NXPInfaceRequestManager()
        requestManager.enqueue(NXPGtableRequest(serviceId), NXPGtableResponse::class.java, object : NXPNetworkCallback<NXPGtableResponse> {
            override fun onFailure(nxpError: NXPError) {
                ToyLog.e(DefaultCategory.COMMON, nxpError.toJsonString(true)!!)
                callback?.onFailure(nxpError)
            }

            override fun onSuccess(response: NXPGtableResponse) {
                // Stored before the caller's callback runs, so that callback can already read
                // gtable.
                gtable = response
                callback?.onSuccess(response)
            }
        })
    }
}
