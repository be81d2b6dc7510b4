/*
 * Holds serializable display settings for a survey screen: title bar, full-screen and close-button
 * flags, center offsets, local space size and backdrop color.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Under kotlinx.serialization, any field missing from decoded input takes its default.
 */
@Serializable
data class KmmSurveyScreenOption(
    @SerialName("isShowTitleBar")
    val isShowTitleBar: Boolean = false,
    @SerialName("isFullScreen")
    val isFullScreen: Boolean = true,
    @SerialName("isShowCloseButton")
    val isShowCloseButton: Boolean = true,
    @SerialName("isCloseInputEnabled")
    val isCloseInputEnabled: Boolean = true,
    val centerOffsetX: Int = 0,
    val centerOffsetY: Int = 0,
    val localSpaceWidth: Int = 0,
    val localSpaceHeight: Int = 0,
    val backdropColor: RGBA = RGBA(0, 0, 0, 204)
)
