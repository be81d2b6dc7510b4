/*
 * Decides whether a session needs an OTP step. That happens only when an OTP service is enabled
 * and the session carries a nonzero memberSNForAutoSignIn.
 */
package com.callalin.platform.ui.auth.inappaccount.data.repository

import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.service.NXPService
import com.callalin.platform.ui.auth.inappaccount.domain.repository.OtpRepository

internal class OtpRepositoryImpl : OtpRepository {

    override fun isOtpRequired(session: NXToySession): Boolean {
        if (!isOtpServiceEnabled()) return false

        // With OTP enabled, a value of 0 yields false and any other value yields true.
        return session.memberSNForAutoSignIn != 0L
    }

    private fun isOtpServiceEnabled(): Boolean {
        // Either service flag alone enables OTP.
        return NXPService.useNexonOTP() || NXPService.useArena2FA()
    }
}
