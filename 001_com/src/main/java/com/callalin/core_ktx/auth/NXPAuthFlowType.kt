/*
 * Stages of the auth flow; each value string fills the toyauthflow field of sendAuthFlowLog.
 */
package com.callalin.core_ktx.auth

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * AuthFlowType
 *
 */
@ExcludeFromDocs
enum class NXPAuthFlowType(val value: String) {
    ThirdParty("thirdParty"),
    Server("server"),
    PendingError("pendingError"),
    Terms("terms"),
    UserInfo("userInfo")
}
