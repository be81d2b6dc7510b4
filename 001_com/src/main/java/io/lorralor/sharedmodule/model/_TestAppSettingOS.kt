/*
 * Serializable holder of optional android and ios _TestSettiongDetail values, each null when
 * omitted.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class _TestAppSettingOS (
    val android: _TestSettiongDetail? = null,
    val ios: _TestSettiongDetail? = null
)
