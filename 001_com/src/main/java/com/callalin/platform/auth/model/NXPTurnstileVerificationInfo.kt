package com.callalin.platform.auth.model

/**
 * Sign-in information that carries the tokens of a passed human verification (Turnstile).
 */
interface NXPTurnstileVerificationInfo {
    val cfToken: String
    val cfAltToken: String
}
