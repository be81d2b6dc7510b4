package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmCommand
import kotlinx.serialization.Serializable

/**
 * Both fields lack defaults, so a missing one fails decoding.
 */
@Serializable
data class LoginWithDataResponse(
    val commandList: List<KmmCommand>,
    val refreshInterval: Long
)
