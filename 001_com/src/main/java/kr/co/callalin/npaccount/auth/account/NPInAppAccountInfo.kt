/*
 * Immutable account record holding guid, token, email forms, login type and platform user id.
 */
package kr.co.callalin.npaccount.auth.account

data class NPInAppAccountInfo(
    val guid: String,
    val npToken: String,
    val email: String,
    val maskedEmail: String,
    val loginType: Int,
    val platformUserID: String
)
