/*
 * Holds optional per-platform installation file URLs for iOS and Android.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so absent keys still deserialize.
 */
@Serializable
data class _InstallationFileURL (
    val ios: String? = null,
    val android: String? = null
)
