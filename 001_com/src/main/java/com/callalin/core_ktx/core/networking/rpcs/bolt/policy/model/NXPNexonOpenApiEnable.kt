package com.callalin.core_ktx.core.networking.rpcs.bolt.policy.model

import com.callalin.core_ktx.core.utils.ExcludeFromDocs

/**
 * The Open-API policy state as the server keeps it: 1 enabled, 2 disabled (0 is never sent).
 */
@ExcludeFromDocs
data class NXPNexonOpenApiEnable(
    val state: Int = 0
)
