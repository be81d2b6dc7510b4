/*
 * Describes one local notification: its id, text fields, metadata, an optional calendar time, a
 * confirmed flag and a push-type constant. toString renders the notification as JSON.
 */
package kr.co.callalin.npaccount.push

import com.callalin.core_ktx.core.utils.NXPJsonUtil

data class NPNotificationData @JvmOverloads constructor(
    val notificationID: Int = 0,

    val title: String? = "",

    val message: String? = "",

    val meta: String? = "",

    var time: NPLocalNotificationTime? = null,

    var confirmedNotification: Boolean = false,

    val pushType: Int = LOCAL_PUSH_TYPE_NOW
) {
    companion object {

        /**
         * pushType defaults to LOCAL_PUSH_TYPE_NOW, which has the value 2.
         */
        const val LOCAL_PUSH_TYPE_ON = 0

        const val LOCAL_PUSH_TYPE_AFTER = 1

        const val LOCAL_PUSH_TYPE_NOW = 2
    }

    data class NPLocalNotificationTime constructor(
        val year: Int = 0,

        val month: Int = 0,

        val day: Int = 0,

        val hour: Int = 0,

        val minute: Int = 0,

        val sec: Int = 0
    )

    /**
     * Falls back to "{}" when the JSON utility returns null.
     */
    override fun toString(): String = NXPJsonUtil.toJsonString(this) ?: "{}"
}
