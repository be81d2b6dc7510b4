/*
 * Holds a serializable push payload; on construction it maps the type string to a
 * PushNotificationType, marks unknown types as having no destination, and lets the nested aps
 * object override the alert and badge.
 */
package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable

@Serializable
data class KmmPushNotification(
    val type: String? = null,
    val aps: _APS? = null,
    val chatSessionId: String? = null,
    val gigId: String? = null,

    val campaignId: String? = null,
    val campaignItemId: String? = null,
    val surveyPackId: String? = null,
    val postId: String? = null,
    val commentId: String? = null,
    val whoAmI: String? = null,
    val uid: String? = null,
    val fromUserId: String? = null,
    val title: String? = null,
    var alert : String? = null,
    var badge : Int = 0
) {
    /**
     * Set only in init, so it stays null whenever type is missing or not recognised.
     */
    var pushType: PushNotificationType? = null

    /**
     * True exactly when type matches none of the known strings, including when it is null.
     */
    var noDestination = false

    /**
     * True when whoAmI is null, empty, or exactly "customer"; the match is case-sensitive.
     */
    fun roleMatched(): Boolean {
        return ((this.whoAmI.isNullOrEmpty()) || (this.whoAmI == "customer"))
    }

    init {
        // "campaign" maps to PROJECT, which is separate from "project_detail".
        when (this.type) {
            "suspend" -> this.pushType = PushNotificationType.SUSPEND
            "survey" -> this.pushType = PushNotificationType.SURVEY
            "campaign" -> this.pushType = PushNotificationType.PROJECT
            "gig" -> this.pushType = PushNotificationType.GIG
            "chat" -> this.pushType = PushNotificationType.CHAT
            "forum" -> this.pushType = PushNotificationType.FORUM
            "announcement" -> this.pushType = PushNotificationType.ANNOUNCEMENT
            "project_detail" -> this.pushType = PushNotificationType.PROJECT_DETAIL

            else -> this.noDestination = true
        }

        // aps.alert replaces alert only when it is non-null, but aps.badge always replaces badge;
        // for example, badge 3 with an aps badge of 0 ends as 0.
        when (this.aps) {
            null -> {}
            else -> {
                this.aps.alert?.let { this.alert = it }
                this.badge = this.aps.badge
            }
        }
    }
}
