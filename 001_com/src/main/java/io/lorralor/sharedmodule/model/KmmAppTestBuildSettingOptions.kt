/*
 * Serializable optional Android build limits: a minimum OS version and a minimum RAM size in GB.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmAppTestBuildSettingOptions(
    val androidMinOSVersion: Int? = null,
    val androidMinRamGB: Double? = null,
)
