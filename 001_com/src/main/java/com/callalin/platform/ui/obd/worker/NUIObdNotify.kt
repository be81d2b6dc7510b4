/*
 * Builds the notifications used by the download workers. One shared builder sets the app name as
 * title, a small icon and the app icon scaled to the large-icon size. The public methods add, as
 * each needs, content text, a progress bar, sound, auto-cancel, priority and a tap intent. That
 * intent relaunches the app with an extras bundle describing the push.
 */
package com.callalin.platform.ui.obd.worker

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.callalin.core.util.NXApplicationUtil
import com.callalin.core_ktx.core.utils.ExcludeFromDocs
import com.callalin.platform.ui.obd.NUIObd
import com.callalin.platform.ui.push.NUINotificationIntentBuilder

@ExcludeFromDocs
class NUIObdNotify {
    /**
     * A BitmapDrawable is scaled to the system large-icon size. Any other drawable is drawn onto a
     * blank ARGB bitmap of that size. Any exception is logged and yields null, so the notification
     * then has no large icon.
     */
    private fun getApplicationIcon(applicationContext: Context): Bitmap? {
        return runCatching {
            val application = applicationContext.packageManager.getApplicationIcon(applicationContext.packageName)
            applicationContext.resources.run {
                val width = getDimensionPixelSize(android.R.dimen.notification_large_icon_width)
                val height = getDimensionPixelSize(android.R.dimen.notification_large_icon_height)
                if (application is BitmapDrawable) {
                    Bitmap.createScaledBitmap(application.bitmap, width, height, false)
                } else {
                    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    // Setting the bounds to the full canvas makes the drawable fill the whole
                    // bitmap when drawn.
                    application.setBounds(0, 0, canvas.width, canvas.height)
                    application.draw(canvas)
                    bitmap
                }
            }
        }.onFailure {
            NUIObd.functionErrorPlexLog(error = it)
        }.getOrNull()
    }

    /**
     * Returns null when no launching intent exists, and the notification then has no tap action.
     * Otherwise it copies the launch intent and attaches a bundle marking the source as obd, with
     * the message as body and the app name as subject.
     */
    private fun getLaunchPendingIntent(applicationContext: Context, message: String?): PendingIntent? {
        return NUINotificationIntentBuilder()
            .getLaunchingIntent(applicationContext)
            ?.let {
                Intent(it).apply {
                    putExtra(
                        "obd_local_push_click_event_extra",
                        Bundle().apply {
                            putString("pushsourcetype", "obd")
                            putString("body", message)
                            putString("subject", NXApplicationUtil.getApplicationName(applicationContext))
                        }
                    )
                }
            }?.let {
                // Every call uses the same request code, so with FLAG_UPDATE_CURRENT the newest
                // extras replace those of an earlier pending intent. FLAG_IMMUTABLE is added from
                // Android S on, where a mutability flag is required.
                PendingIntent.getActivity(
                    applicationContext,
                    18324,
                    it,
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )
            }
    }

    private fun getNotificationBuilder(
        applicationContext: Context,
        channelId: String,
        smallIcon: Int = android.R.drawable.stat_sys_download_done
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(applicationContext, channelId).apply {
            setContentTitle(NXApplicationUtil.getApplicationName(applicationContext))
            setSmallIcon(smallIcon)
            getApplicationIcon(applicationContext)?.let {
                setLargeIcon(it)
            }
        }
    }

    /**
     * Builds the completion notice: it dismisses itself when tapped and plays the default
     * notification sound. An empty message leaves the text unset.
     */
    fun getDownloadResultNotification(applicationContext: Context, channelId: String, pushMessage: String): Notification {
        return getNotificationBuilder(applicationContext, channelId).run {
            setAutoCancel(true)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            if (pushMessage.isNotEmpty()) {
                setContentText(pushMessage)
            }
            getLaunchPendingIntent(applicationContext, pushMessage)?.let {
                setContentIntent(it)
            }
            build()
        }
    }

    /**
     * Carries only the shared title and icons, which is all the foreground info in the download
     * worker needs.
     */
    fun getForegroundNotification(applicationContext: Context, channelId: String): Notification {
        return getNotificationBuilder(applicationContext, channelId).run {
            build()
        }
    }

    fun getProgressNotification(applicationContext: Context, channelId: String, pushMessage: String, progress: Int, max: Int): Notification {
        return getNotificationBuilder(applicationContext, channelId, android.R.drawable.stat_sys_download).run {
            // Shows a determinate bar. For example, progress 3 with max 10 shows 30 percent.
            setProgress(max, progress, false)
            if (pushMessage.isNotEmpty()) {
                setContentText(pushMessage)
            }
            getLaunchPendingIntent(applicationContext, pushMessage)?.let {
                setContentIntent(it)
            }
            build()
        }
    }

    /**
     * BigTextStyle lets the full message show when the notification is expanded. High priority
     * matters on versions before O, while from O on the channel's importance governs.
     */
    fun getWifiConnectedNotification(applicationContext: Context, channelId: String, pushMessage: String): Notification {
        return getNotificationBuilder(applicationContext, channelId).run {
            if (pushMessage.isNotEmpty()) {
                setContentText(pushMessage)
                setStyle(NotificationCompat.BigTextStyle().bigText(pushMessage))
            }
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setAutoCancel(true)
            setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            getLaunchPendingIntent(applicationContext, pushMessage)?.let {
                setContentIntent(it)
            }
            build()
        }
    }
}
