/*
 * Keeps a foreground notification up while a caller-supplied streaming callback runs, and reports
 * teardown through a stop callback. The companion's run stores both callbacks, marks the service
 * running and starts it from the tracked top activity. On creation, the service builds its channel
 * and notification, enters the foreground and only then calls startStreaming. The callbacks and
 * isRun live in the companion, so they are shared by every instance: run is ignored while isRun is
 * true, and stop is ignored once it is false. isRun is cleared only in onDestroy, which also
 * invokes the stored onStop.
 */
package io.lorralor.android.apptest

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import io.lorralor.apptest.MTKApplicationTracker
import io.lorralor.sdk.common.R

internal class NexonGSMTKService() : Service() {
    companion object {
        private const val CHANNEL_ID = "NexonGSMTK_service_channel"

        private var onStop: () -> Unit = {}
        private var startStreaming: () -> Unit = {}
        private var isRun = false

        fun run(startStreaming: () -> Unit, onStop: () -> Unit) {
            if (isRun == true) return
            this.onStop = onStop
            this.startStreaming = startStreaming

            // With no tracked top activity nothing starts and isRun stays false, but the stored
            // callbacks have already been replaced.
            MTKApplicationTracker.topActivity?.let { activity ->
                isRun = true
                val service = Intent(activity, NexonGSMTKService::class.java)
                // From API 26 the service is launched with startForegroundService; older versions
                // use a plain startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    activity.startForegroundService(service)
                }
                else {
                    activity.startService(service)
                }
            }
        }

        fun stop() {
            if (isRun == false) return

            // onStop is swapped for a no-op right after it runs, so the call in onDestroy does not
            // fire it a second time; any exception from stopService is swallowed.
            onStop()
            this.onStop = {}
            MTKApplicationTracker.topActivity?.let { activity ->
                val service = Intent(activity, NexonGSMTKService::class.java)
                runCatching { activity.stopService(service) }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        showForegroundServiceNotification()
    }

    private fun showForegroundServiceNotification() {
        // With no tracked activity the service neither enters the foreground nor starts streaming.
        MTKApplicationTracker.topActivity ?: return

        createNotificationChannel()
        // Failures here stop the service, and startStreaming is then skipped.
        kotlin.runCatching {
            val notification = createForegroundNotification()
            if (Build.VERSION.SDK_INT >= 29) {
                // Both branches post the notification under id 1; from API 29 the media projection
                // service type is passed too.
                startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            }
            else {
                startForeground(1, notification)
            }
            startStreaming()
        }.onFailure {
            stopSelf()
        }
    }

    private fun createNotificationChannel() {
        // Do not need channel below 'Android 8.0'
        if (Build.VERSION.SDK_INT < 26) return

        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        val name = "NexonGSMTK service"
        val importance = NotificationManager.IMPORTANCE_HIGH

        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        channel.description = "NexonGSMTK"
        channel.enableLights(true)
        manager.createNotificationChannel(channel)
    }

    private fun createForegroundNotification() : Notification {
        // The app's launcher icon becomes the large icon through toBitmap, and the title falls
        // back to a string resource when the app label cannot be loaded.
        val icon = packageManager.getApplicationIcon(applicationContext.packageName)
        val smallIcon = R.drawable.ic_small_push_nexon

        val appName = applicationContext?.applicationInfo?.loadLabel(packageManager)?.toString() ?: getString(R.string.patcher_text_apptest)

        val notification = getNotificationBuilder()
            .setLargeIcon(icon.toBitmap())
            .setSmallIcon(smallIcon)
            .setContentTitle(appName)
            .setContentText(getString(R.string.patcher_msg_short_resume_app_test))
            .setStyle(NotificationCompat.BigTextStyle().bigText(getString(R.string.patcher_msg_long_resume_app_test)))
            .setOngoing(true)
            .build()
        return notification
    }

    /**
     * The builder without a channel is used only below API 26, where notification channels do not
     * exist.
     */
    private fun getNotificationBuilder(): NotificationCompat.Builder =
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationCompat.Builder(this, CHANNEL_ID)
        }
        else {
            NotificationCompat.Builder(this)
        }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY keeps the system from recreating the service after killing it, so the
        // stored callbacks are not re-run.
        return Service.START_NOT_STICKY
    }

    override fun stopService(name: Intent?): Boolean {
        // The override calls onDestroy itself, which clears isRun and runs onStop before the stop
        // request is passed on.
        onDestroy()
        return super.stopService(name)
    }

    override fun onDestroy() {
        // Clearing isRun lets a later run call start the service again.
        isRun = false
        onStop()
        super.onDestroy()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // Removing the app's task stops the service, which then goes through onDestroy and the
        // stored onStop.
        stopSelf()
    }
}
