package com.callalin.platform.auth.model

import com.callalin.core.requestpostman.constants.NXToyLoginType

/**
 * Sign-in information that stands in for another provider's, naming the provider really used.
 */
interface NXPNexonPlayAuthenticationInfo {
    val realLoginType: NXToyLoginType
}
