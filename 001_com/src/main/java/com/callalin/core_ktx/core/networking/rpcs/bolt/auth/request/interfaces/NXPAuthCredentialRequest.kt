/*
 * Declares the credential fields an auth request carries. Implementers must supply email,
 * password, providerCode and userID, while every other property is optional and nullable.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.interfaces

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/** @exclude */
@ExcludeFromDocs
interface NXPAuthCredentialRequest {
    var email: String
    var password: String
    var providerCode: Int
    var userID: String
    /**
     * Each optional property has a default getter that returns null and a setter that discards the
     * value, so an implementer that does not override a property still reads null after assigning
     * it.
     */
    var securityId: String? get() = null; set(value) {}
    var autoLogin: Boolean? get() = null; set(value) {}
    var refreshToken: String? get() = null; set(value) {}
    var deviceIdentifier: String? get() = null; set(value) {}
    var memberSN: String? get() = null; set(value) {}
    var authIdentifier: String? get() = null; set(value) {}
    var platformType: String? get() = null; set(value) {}
    var platformUserID: String? get() = null; set(value) {}
    var securityToken: String? get() = null; set(value) {}
    var securityState: Long? get() = null; set(value) {}
    var cfToken: String? get() = null; set(value) {}
    var cfAltToken: String? get() = null; set(value) {}
    var facebookBizToken: String? get() = null; set(value) {}
    var encryptedMemberSN: String? get() = null; set(value) {}
}
