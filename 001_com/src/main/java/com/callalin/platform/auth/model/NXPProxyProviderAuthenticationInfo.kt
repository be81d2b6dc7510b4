/*
 * Wraps a provider authentication info, copying its login type, id, password, email and
 * fbBizToken, and adds the real login type.
 */
package com.callalin.platform.auth.model

import android.os.Parcelable
import com.callalin.core.requestpostman.constants.NXToyLoginType

class NXPProxyProviderAuthenticationInfo(realAuthInfo: NXPProviderAuthenticationInfo, realLoginType: NXToyLoginType): NXPProviderAuthenticationInfo(realAuthInfo.loginType, realAuthInfo.id, realAuthInfo.passwordChars, realAuthInfo.email, realAuthInfo.fbBizToken), NXPNexonPlayAuthenticationInfo, Parcelable {
    override val realLoginType: NXToyLoginType = realLoginType
}
