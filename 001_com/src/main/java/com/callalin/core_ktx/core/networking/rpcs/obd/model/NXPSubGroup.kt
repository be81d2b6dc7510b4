/*
 * Pairs a sub group name with its list of path strings.
 */
package com.callalin.core_ktx.core.networking.rpcs.obd.model

data class NXPSubGroup(
    val name: String,
    val paths: List<String>,
)
