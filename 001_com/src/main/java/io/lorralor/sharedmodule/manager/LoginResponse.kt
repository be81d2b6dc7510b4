package io.lorralor.sharedmodule.manager

import kotlinx.serialization.Serializable

/**
 * Decodes a body whose event list sits under a "result" key.
 */
@Serializable
data class LoginResponse(
    val result: LoginResponseResult
)
