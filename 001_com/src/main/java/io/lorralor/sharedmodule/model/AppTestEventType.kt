package io.lorralor.sharedmodule.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class AppTestEventType {
    @SerialName("bookmark") BOOKMARK,
    @SerialName("survey") SURVEY
}

@Serializable
enum class AppTestSurveyType {
    @SerialName("none") NONE,
    @SerialName("inApp") IN_APP
}
