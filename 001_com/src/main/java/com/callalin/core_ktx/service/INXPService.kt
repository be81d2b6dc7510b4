package com.callalin.core_ktx.service

import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment

/**
 * What the service information (the enter-toy answer) tells the sign-in features: the
 * authentication environment and which account features the service allows. NUIService provides
 * it; NXPService hands it on.
 */
interface INXPService {
    fun getAppAppAuthLoginIconUrl(): String
    fun getAuthenticationEnvironment(): NXPAuthenticationEnvironment
    fun useNexonOTP(): Boolean
    fun useArenaSimpleSignUp(): Boolean
    fun useKrpcSimpleSignUp(): Boolean
    fun useArena2FA(): Boolean
    fun canDeleteGlobalAccount(): Boolean
    fun canDeleteKRPCAccount(): Boolean
}
