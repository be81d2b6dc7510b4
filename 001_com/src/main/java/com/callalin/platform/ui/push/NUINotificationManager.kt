package com.callalin.platform.ui.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Posts and removes the push notifications, and keeps one channel per sound.
 */
object NUINotificationManager {

    fun notify(context: Context, notification: Notification, notificationId: Int) {
        NotificationManagerCompat.from(context).notify(notificationId, notification)
    }

    fun cancel(context: Context, notificationId: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    /**
     * The default channel, or for a sound shipped in res/raw its own channel ("<default>_<sound>"),
     * created on first use.
     */
    fun getChannelId(context: Context, sound: String?): String? {
        val hasSound = !sound.isNullOrEmpty() &&
            context.resources.getIdentifier(sound, "raw", context.packageName) != 0
        val defaultChannelId = NUIFcmUtil.getDefaultChannelId()
        val channelId = if (hasSound) "${defaultChannelId}_$sound" else defaultChannelId
        val channelName = context.applicationInfo.loadLabel(context.packageManager).toString()
        NUIFcmUtil.createNotificationChannel(context, channelId, channelName, if (hasSound) sound else null)
        return channelId
    }
}
