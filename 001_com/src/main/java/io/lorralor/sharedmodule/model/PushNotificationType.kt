package io.lorralor.sharedmodule.model

enum class PushNotificationType {
    SUSPEND,
    SURVEY,
    PROJECT,
    GIG,
    CHAT,
    FORUM,
    ANNOUNCEMENT,
    PROJECT_DETAIL
}
