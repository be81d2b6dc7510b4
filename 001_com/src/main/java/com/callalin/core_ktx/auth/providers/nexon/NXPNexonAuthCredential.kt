/*
 * Carries a user ID and password characters and writes them into an auth credential request. The
 * ID is always sent as is. The password is sent as an HMAC-SHA256 hex digest keyed by ENCRYPT_KEY
 * when the ID passes isValidEmail, and as plain text otherwise. The base class receives the ID as
 * its email only when it is a valid email, and an empty string otherwise. clear() wipes the
 * caller's array in place, so prepareAuthCredentialRequest must run before clear or it reads NUL
 * characters.
 */
package com.callalin.core_ktx.auth.providers.nexon

import com.callalin.core.util.NXByteUtil
import com.callalin.core.util.NXCrypto.NXCrypto
import com.callalin.core_ktx.auth.NXPAuthCredentials
import com.callalin.core_ktx.auth.NXPAuthProviderCode
import com.callalin.core_ktx.core.extensions.isValidEmail
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.interfaces.NXPAuthCredentialRequest
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import java.io.UnsupportedEncodingException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Arrays

/**
 * Authentication credential made of a user ID and a password.
 */
@ExcludeFromDocs
class NXPNexonAuthCredential(val userID: String, val passwordChars: CharArray) :
    NXPAuthCredentials(NXPAuthProviderCode.NXCom, if (userID.isValidEmail()) userID else "") {

    /**
     * Overwrites the very array passed to the constructor, so the caller's reference is zeroed
     * too.
     */
    override fun clear() {
        Arrays.fill(passwordChars, '\u0000')
    }

    @Throws(UnsupportedEncodingException::class, InvalidKeyException::class, NoSuchAlgorithmException::class)
    override fun prepareAuthCredentialRequest(request: NXPAuthCredentialRequest) {
        // The base class fills its shared fields before the ID and password are set below.
        super.prepareAuthCredentialRequest(request)

        request.userID = userID
        // E-mail IDs send an HMAC-SHA256 hex digest of the password; other IDs send it as is.
        val encryptedPassword = if (userID.isValidEmail()) {
            // Converts a same-length copy, so passwordChars itself is not handed to the
            // conversion.
            val passwordBytes = NXByteUtil.charArrayToBytes(
                Arrays.copyOf(passwordChars, passwordChars.size)
            )
            NXCrypto.encodeHmacSha256ToHexString(ENCRYPT_KEY, passwordBytes)
        } else {
            // Builds an immutable String, which clear() cannot zero afterwards.
            String(passwordChars)
        }
        request.password = encryptedPassword
    }

    companion object {
        const val ENCRYPT_KEY = "YOUR_ENCRYPT_KEY"
    }
}
