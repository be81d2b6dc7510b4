package io.lorralor.sharedmodule.manager

import io.lorralor.sharedmodule.model.KmmAppTestEvent
import kotlinx.serialization.Serializable

/**
 * nxlogEvents has no default, so decoding fails if it is absent.
 */
@Serializable
data class LoginResponseResult(
    val nxlogEvents: List<KmmAppTestEvent>
)
