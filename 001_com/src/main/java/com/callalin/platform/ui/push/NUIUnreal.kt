/*
 * Gates forwarding of push message text to the native OnReceivePushNotification behind a
 * foreground flag; anything the native call throws is printed and swallowed.
 */
package com.callalin.platform.ui.push

object NUIUnreal {
    /**
     * Starts false, so nothing is forwarded until it is enabled.
     */
    private var enableReceivePushNotificationForForeground = false

    fun forwardNotification(message: String) {
        try {
            if (enableReceivePushNotificationForForeground) {
                OnReceivePushNotification(message)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Configuration setting to enable push notifications in the foreground.
     */
    fun setEnableReceivePushNotificationForForeground(value: Boolean) {
        enableReceivePushNotificationForForeground = value
    }

    external fun OnReceivePushNotification(message: String)
}
