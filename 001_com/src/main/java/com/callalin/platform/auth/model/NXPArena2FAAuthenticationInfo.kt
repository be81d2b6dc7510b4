/*
 * Adds two-factor fields to an authentication info, with platformType fixed to "arena".
 */
package com.callalin.platform.auth.model

interface NXPArena2FAAuthenticationInfo {
    val platformType get() = "arena"
    val platformUserId: String
    val securityToken: String
    val deviceIdentifier: String
    val securityState: Int
}
