package com.callalin.platform.ui.localpush

import com.callalin.core_ktx.core.extensions.base64DecodeStr

/**
 * A local push: its id, texts and when it fires (pushType 0 at a time, 1 after a delay, 2 now).
 */
data class NUINotificationData @JvmOverloads constructor(
    val notificationID: Int = 0,

    val title: String? = "",

    val message: String? = "",

    val meta: String? = "",

    var time: NXPLocalNotificationTime? = null,

    var confirmedNotification: Boolean = false,

    val pushType: Int = 2
) {
    data class NXPLocalNotificationTime(
        val year: Int = 0,

        val month: Int = 0,

        val day: Int = 0,

        val hour: Int = 0,

        val minute: Int = 0,

        val sec: Int = 0
    )

    companion object {
        /**
         * The same data with its title, message and meta decoded from base64.
         */
        fun decode(data: NUINotificationData): NUINotificationData = data.copy(
            title = data.title?.base64DecodeStr(),
            message = data.message?.base64DecodeStr(),
            meta = data.meta?.base64DecodeStr()
        )
    }
}
