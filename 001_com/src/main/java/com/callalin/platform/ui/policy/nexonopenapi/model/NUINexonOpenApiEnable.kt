package com.callalin.platform.ui.policy.nexonopenapi.model

/**
 * Whether the Open-API policy is on for the signed-in user.
 */
data class NUINexonOpenApiEnable(
    val state: Boolean
)
