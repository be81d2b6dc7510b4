package kr.co.callalin.npaccount.auth.request.model

/**
 * The user security information body of the Japanese membership: the provider, the user and the
 * encrypted member number.
 */
internal class NXPJppcUserSecurityInfoBody(
    private val memType: Int,
    private val userId: String?,
    private val encryptedMemberSn: String?,
    private val email: String?
) : UserSecurityInfoOptionalBodyInterface {

    override fun getUserSecurityInfoBody(): HashMap<String, Any> {
        val optional = mutableMapOf<String, String>("platformType" to "jppc")
        email?.let { optional["email"] = it }
        encryptedMemberSn?.let { optional["encryptedMemberSN"] = it }
        return hashMapOf("memType" to memType, "userID" to (userId ?: ""), "optional" to optional)
    }
}
