package kr.co.callalin.npaccount.auth.request.model

import com.callalin.core.util.NXByteUtil
import com.callalin.core_ktx.core.extensions.base64EncodedString

/**
 * The user security information body of the Korean membership: either the provider's credentials
 * (with a Turnstile token when one was passed) or, for an automatic sign-in, the member number.
 */
internal class NXPKrpcUserSecurityInfoBody(
    private val authIdentifier: String,
    private val deviceIdentifier: String
) : UserSecurityInfoOptionalBodyInterface {

    private var memType: Int = 0
    private var id: String? = null
    private var passwdChars: CharArray? = null
    private var fbBizToken: String? = null
    private var cfToken: String? = null
    private var email: String? = null
    private var memberSN: Long = 0

    constructor(authIdentifier: String, deviceIdentifier: String, memberSN: Long) :
        this(authIdentifier, deviceIdentifier) {
        this.memberSN = memberSN
    }

    constructor(
        memType: Int,
        id: String?,
        passwdChars: CharArray?,
        fbBizToken: String?,
        authIdentifier: String,
        deviceIdentifier: String,
        cfToken: String?,
        email: String?
    ) : this(authIdentifier, deviceIdentifier) {
        this.memType = memType
        this.id = id
        this.passwdChars = passwdChars
        this.fbBizToken = fbBizToken
        this.cfToken = cfToken
        this.email = email
    }

    override fun getUserSecurityInfoBody(): HashMap<String, Any> {
        val passwd = passwdChars?.let { NXByteUtil.charArrayToBytes(it.clone()) } ?: byteArrayOf()
        val optional = mutableMapOf<String, String>()
        fbBizToken?.let { optional["fbBizToken"] = it }
        cfToken?.takeIf { it.isNotEmpty() }?.let { optional["cfToken"] = it }
        email?.let { optional["email"] = it }
        if (memberSN > 0) optional["memberSN"] = memberSN.toString()
        val info = hashMapOf<String, Any>(
            "memType" to memType, "userID" to (id ?: ""),
            "passwd" to passwd.base64EncodedString(), "authIdentifier" to authIdentifier,
            "deviceIdentifier" to deviceIdentifier, "optional" to optional
        )
        passwd.fill(0)
        return info
    }
}
