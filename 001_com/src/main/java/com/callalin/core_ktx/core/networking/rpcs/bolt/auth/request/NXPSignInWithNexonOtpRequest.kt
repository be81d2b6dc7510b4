/*
 * Builds the body for the OTP sign-in request, using COMMON crypto and the
 * NXPAuthCredentialRequest fields that callers set before messageBody is called. Top-level keys
 * come from the credential fields and the request configuration, while a nested map gathers device
 * details, tokens and identifiers. Each nullable field is either replaced by a default or left out
 * of the body.
 */
package com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request

import com.callalin.core.requestpostman.request.NXPAuthRequestCredential
import com.callalin.core.util.NXStringUtil
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.extensions.isValidEmail
import com.callalin.core_ktx.core.networking.NXPCryptoType
import com.callalin.core_ktx.core.networking.NXPRequestConfiguration
import com.callalin.core_ktx.core.networking.rpcs.bolt.NXPBoltRequestBase
import com.callalin.core_ktx.core.networking.rpcs.bolt.auth.request.interfaces.NXPAuthCredentialRequest

class NXPSignInWithNexonOtpRequest(
    authRequestCredential: NXPAuthRequestCredential,
    requestConfiguration: NXPRequestConfiguration
): NXPBoltRequestBase(authRequestCredential, requestConfiguration), NXPAuthCredentialRequest {

    override val cryptoType: NXPCryptoType = NXPCryptoType.COMMON
    override val path: String = "/sdk/signInWithNexonOTP.nx"
    override var userID: String = ""
    override var password: String = ""
    override var autoLogin: Boolean? = null // null is Default.
    override var providerCode: Int = 0
    override var facebookBizToken: String? = null
    override var email: String = ""
    override var securityToken: String? = null
    override var memberSN: String? = null
    override var refreshToken: String? = null
    override var platformType: String? = null
    override var platformUserID: String? = null
    override var securityState: Long? = null

    override fun messageBody(): Map<String, Any> {
        return buildMap<String, Any> {
            put("userID", userID)
            // The password is sent base64-encoded through NXStringUtil, while the property keeps
            // the plain value.
            put("passwd", NXStringUtil.base64EncodeStr(password, 0))
            // A null autoLogin is sent as false.
            put("autoLogin", autoLogin ?: false)
            put("termsApiVer", requestConfiguration.termsApiVersion)
            put("memType", providerCode)
            put("uuid", requestConfiguration.uuid)
            put("uuid2", requestConfiguration.uuid2)

            var optionalParams: MutableMap<String,Any> = mutableMapOf<String,Any>()
            optionalParams.put("fbBizToken", facebookBizToken ?: "")
            optionalParams.put("carrierName", NXPDevice.getCarrierName())
            optionalParams.put("device", NXPDevice.getDeviceModel())
            optionalParams.put("name", "")
            optionalParams.put("email", email?.let {
                if (it.isValidEmail()) {
                    it
                } else {
                    null
                }
            } ?: "")
            optionalParams.put("toySecurityToken", securityToken ?: "")
            val memberSN: String = memberSN ?: ""
            // memberSN is sent as a number: "12345" becomes 12345L, while null or non-numeric text
            // such as "x1" becomes 0L.
            val memberSNLong: Long = memberSN.toLongOrNull() ?: 0L
            optionalParams.put(
                "memberSN", memberSNLong
            )
            // Unlike the keys above, these four entries are left out entirely when their field is
            // null, rather than sent with a default.
            refreshToken?.let { refreshToken ->
                optionalParams.put("refreshToken", refreshToken)
            }
            platformType?.let { platformType ->
                optionalParams.put("platformType", platformType)
            }
            platformUserID?.let { platformUserUserID ->
                optionalParams.put("platformUserId", platformUserUserID)
            }
            securityState?.let { securityState ->
                optionalParams.put("securityState", securityState)
            }
            // The whole nested map is stored as a single value under the optional key.
            put("optional", optionalParams)
        }
    }
}
