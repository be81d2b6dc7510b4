/*
 * Base credential holder that stamps a provider code and email onto an outgoing auth request;
 * subclasses can override both methods.
 */
package com.callalin.core_ktx.auth

import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.interfaces.NXPAuthCredentialRequest
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException

/**
 * AuthCredentials
 */
@ExcludeFromDocs
open class NXPAuthCredentials(
    val providerCode: NXPAuthProviderCode,
    val email: String? = null
) {
    /**
     * No-op in the base class.
     */
    open fun clear() {}

    @Throws(UnsupportedEncodingException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    open fun prepareAuthCredentialRequest(request: NXPAuthCredentialRequest) {
        request.providerCode = providerCode.value
        // A null email is sent as an empty string.
        request.email = email.orEmpty()
    }
}
