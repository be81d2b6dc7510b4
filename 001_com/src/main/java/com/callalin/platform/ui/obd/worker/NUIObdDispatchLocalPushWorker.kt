/*
 * Runs as a one-off WorkManager job that may show a local notification whose text comes from the
 * "pushMessage" input. The notification is skipped while the app is in the foreground or during
 * quiet hours from 22:00 up to 08:00. Otherwise it makes sure the channel exists, builds the
 * notification with NUIObdNotify and posts it. Every path ends by writing one plex log entry that
 * records whether the app was in the background and whether the push was sent.
 */
package com.callalin.platform.ui.obd.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.callalin.core.util.NXApplicationUtil
import com.callalin.platform.ui.obd.NUIObd
import com.callalin.platform.ui.obd.log.NUIObdPlexLog
import org.json.JSONObject
import java.util.Calendar

class NUIObdDispatchLocalPushWorker(
    applicationContext: Context,
    params: WorkerParameters
) : Worker(applicationContext, params) {

    private val CHANNEL_ID = "connected_notification_channel"
    private val CHANNEL_NAME = "Download on Wi-Fi – Push"
    /**
     * The ID is fixed, so a later notify call replaces a notification this worker posted earlier
     * instead of stacking a new one.
     */
    private val NOTIFICATION_ID = 18323

    override fun doWork(): Result {
        // A missing key becomes an empty string, and the notification is then built without
        // content text.
        val pushMessage = inputData.getString("pushMessage") ?: ""
        dispatchLocalPush(pushMessage)
        // The job reports success even when the push was skipped, so WorkManager does not retry
        // it.
        return Result.success()
    }

    private fun dispatchLocalPush(pushMessage: String) {
        if (NXApplicationUtil.isRunningForeground(applicationContext)) {
            // With the app in the foreground, nothing is posted and the log records is_background
            // false.
            logWifiConnectedRegistration(isBackground = false, sendLocalPush = false)
            return
        }

        if (isInQuietTime()) {
            logWifiConnectedRegistration(isBackground = true, sendLocalPush = false)
            return
        }

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when absent, so its settings from an earlier creation
            // stay as they are.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
                channel.setShowBadge(false)
                notificationManager.createNotificationChannel(channel)
            }
        }

        val notificationBuilder = NUIObdNotify()
        val notification = notificationBuilder.getWifiConnectedNotification(applicationContext, CHANNEL_ID, pushMessage)
        notificationManager.notify(NOTIFICATION_ID, notification)
        logWifiConnectedRegistration(isBackground = true, sendLocalPush = true)
    }

    private fun logWifiConnectedRegistration(isBackground: Boolean, sendLocalPush: Boolean) {
        // The lambda runs with the log's JSONObject as its receiver, which is why it is filled
        // through this.
        NUIObd.functionResultPlexLog(NUIObdPlexLog.PlexLogFunction.RegisterForWiFiConnectedNotification) {
            val jsonObject: JSONObject = this
            jsonObject.put("is_background", isBackground)
            jsonObject.put("send_local_push", sendLocalPush)
        }
    }

    /**
     * 22시부터 8시 전까지는 알림을 보내지 않는 시간대로 봅니다.
     */
    private fun isInQuietTime(): Boolean {
        // Reads the device's default time zone. For example, hour 23 or 7 returns true, while hour
        // 8 or 21 returns false.
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        return hour >= 22 || hour < 8
    }
}
