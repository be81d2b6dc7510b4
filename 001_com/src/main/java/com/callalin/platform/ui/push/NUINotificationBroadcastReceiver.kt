/*
 * Receives notification button broadcasts, dismisses the notification and hands the button and
 * message to a background component that runs the action. On API 26 and later it schedules
 * NUINotificationJobService with both objects serialized to JSON, because a PersistableBundle
 * holds only simple values. Below API 26 it starts NUINotificationService with the Parcelable
 * objects as extras. Nothing is scheduled or started unless both objects were read.
 */
package com.callalin.platform.ui.push

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle
import com.callalin.core.toylog.ToyLog
import com.callalin.core.util.NXJsonUtil
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

class NUINotificationBroadcastReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        var buttonInfo: NUINotificationButtonInfo? = null
        var message: NUINotificationMessage? = null
        // Stays -1 if reading the extras throws, which skips the cancel below.
        var notificationId = -1
        try {
            intent.setExtrasClassLoader(context.classLoader)

            notificationId = intent.getIntExtra("TOY_NOTIFICATION_ID", -1)
            val extra = intent.getBundleExtra("toy_notification_bundle_extra")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                message = extra?.getParcelable("NOTIFICATION_MESSAGE", NUINotificationMessage::class.java)
                buttonInfo = extra?.getParcelable("BUTTON_INFO", NUINotificationButtonInfo::class.java)
            } else {
                message = extra?.getParcelable("NOTIFICATION_MESSAGE")
                buttonInfo = extra?.getParcelable("BUTTON_INFO")
            }
        } catch (e: Exception) {
            ToyLog.e("Catch exception when getting parcelable extra. message is : ${e.message}")
        }

        // The cancel runs before the message check, so a tap with unreadable extras still
        // dismisses the notification.
        if (notificationId > 0) {
            NUINotificationManager.cancel(context, notificationId)
        }

        if (message != null && buttonInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val className = "com.callalin.platform.ui.push.NUINotificationJobService"
                // The string must match NUINotificationJobService's real class name; if that class
                // can't be loaded, the tap is dropped without a log.
                if (isClassExist(className)) {
                    val componentName = ComponentName(context, NUINotificationJobService::class.java)
                    val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
                    val messageString = NXJsonUtil.toJsonString(message)
                    val buttonInfoString = NXJsonUtil.toJsonString(buttonInfo)
                    val persistableBundle = PersistableBundle().apply {
                        putString("NOTIFICATION_MESSAGE", messageString)
                        putString("BUTTON_INFO", buttonInfoString)
                    }
                    // Every tap uses the same job id, so scheduling again replaces a pending job
                    // with that id; a zero override deadline lets the job run without waiting for
                    // constraints.
                    jobScheduler.schedule(
                        JobInfo.Builder(18322, componentName)
                            .setOverrideDeadline(0)
                            .setExtras(persistableBundle)
                            .build()
                    )
                }
            } else {
                // Below API 26 a plain startService carries the Parcelable objects as intent
                // extras.
                val className = "com.callalin.platform.ui.push.NUINotificationService"
                if (isClassExist(className)) {
                    val componentName = Intent(context, NUINotificationService::class.java).apply {
                        setExtrasClassLoader(context.classLoader)
                        putExtra("BUTTON_INFO", buttonInfo)
                        putExtra("NOTIFICATION_MESSAGE", message)
                    }
                    context.startService(componentName)
                }
            }
        }
    }

    /**
     * Returns true only when Class.forName loads the class; other errors from loading, such as
     * linkage errors, are not caught here.
     */
    private fun isClassExist(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (e: ClassNotFoundException) { false }
    }
}
