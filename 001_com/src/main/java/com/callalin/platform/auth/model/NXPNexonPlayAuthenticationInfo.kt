package com.callalin.platform.auth.model

import com.callalin.core.requestpostman.constants.NXToyLoginType

/**
 * Credentials signed in through the membership app on behalf of another provider: the provider
 * that really authenticated the user.
 */
interface NXPNexonPlayAuthenticationInfo {
    val realLoginType: NXToyLoginType
}
