/*
 * Assembles the Arena login security-info body. The login constructor sets memType, id, password
 * chars, fbBizToken and email, while the auto sign-in constructor sets only
 * platformUserIdForAutoSignIn. getUserSecurityInfoBody then combines these fields with
 * deviceIdentifier.
 */
package kr.co.callalin.npaccount.auth.request.model

import com.callalin.core.util.NXByteUtil
import com.callalin.core_ktx.core.extensions.base64EncodedString

/**
 * 아레나 로그인 유저 보안정보 `body`를 구성하는 클래스
 */
internal class NXPArenaUserSecurityInfoBody(private val deviceIdentifier: String): UserSecurityInfoOptionalBodyInterface {

    private var memType: Int = 0
    private var id: String? = null
    private var fbBizToken: String? = null
    private var passwdChars: CharArray? = null
    private var email: String? = null
    // 비밀번호 문자 배열의 복사본을 바이트 배열로 변환합니다
    private val passwd: ByteArray by lazy {
        passwdChars?.let { chars ->
            val copy = chars.clone()
            NXByteUtil.charArrayToBytes(copy)
        } ?: byteArrayOf()
    }
    private var platformUserIdForAutoSignIn: String? = null

    constructor(
        memType: Int,
        id: String? = null,
        passwdChars: CharArray?,
        fbBizToken: String?,
        deviceIdentifier: String,
        email: String? = null
    ) : this(deviceIdentifier) {
        this.memType = memType
        this.id = id
        this.fbBizToken = fbBizToken
        this.passwdChars = passwdChars
        this.email = email
    }

    constructor(deviceIdentifier: String, platformUserIdForAutoSignIn: String?) : this(deviceIdentifier) {
        this.platformUserIdForAutoSignIn = platformUserIdForAutoSignIn
    }

    private fun createOptionalInfo(): Map<String, String>{
        // platformType is always arena, and each other key is added only when its field is
        // non-null. As a result, the auto sign-in constructor yields {platformType,
        // platformUserId}, and the login constructor never includes platformUserId.
        val optionalInfo = mutableMapOf<String, String>("platformType" to "arena")
        fbBizToken?.let { token -> optionalInfo.put("fbBizToken", token) }
        platformUserIdForAutoSignIn?.let { id -> optionalInfo.put("platformUserId", id) }
        email?.let { email -> optionalInfo.put("email", email) }
        return optionalInfo
    }

    override fun getUserSecurityInfoBody(): HashMap<String, Any> {
        val info = hashMapOf(
            "memType" to memType, "userID" to (id ?: ""),
            "passwd" to passwd.base64EncodedString(), "deviceIdentifier" to deviceIdentifier,
            "optional" to createOptionalInfo())
        // Zeroing happens after encoding, so the map keeps the base64 string while the cached
        // bytes no longer hold the password.
        passwd.fill((0.toByte()), 0 , passwd.size)
        return info
    }
}
