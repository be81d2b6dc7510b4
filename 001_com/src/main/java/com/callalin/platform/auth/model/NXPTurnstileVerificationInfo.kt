package com.callalin.platform.auth.model

/**
 * Credentials that carry a Turnstile human-verification token for the sign-in request.
 */
interface NXPTurnstileVerificationInfo {
    val cfToken: String
    val cfAltToken: String
}
