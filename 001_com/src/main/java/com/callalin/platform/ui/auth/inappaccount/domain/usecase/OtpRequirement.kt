/*
 * Pairs a session with a flag for whether OTP is required.
 */
package com.callalin.platform.ui.auth.inappaccount.domain.usecase

import com.callalin.core.session.NXToySession

internal data class OtpRequirement(
    val required: Boolean,
    val session: NXToySession,
)
