package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class Feedback(
    val id: String
)
