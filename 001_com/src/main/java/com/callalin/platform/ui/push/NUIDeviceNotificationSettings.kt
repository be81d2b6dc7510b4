package com.callalin.platform.ui.push

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.callalin.core.android.NXPProcessLifecycleCallbackManager
import com.callalin.core.android.NXPProcessLifecycleObserver
import com.callalin.core.util.NXActivityUtil
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A utility class for handling device notifications for NUI components and handling
 * the re-entry process after redirecting to the system notification settings page.
 */
object NUIDeviceNotificationSettings {

    /**
     * Observes the process lifecycle to detect when the app returns from the device notification settings page.
     * Once the app returns to the foreground (onResume), it removes the observer and retrieves the current device notification status.
     * If the activity is not running, it invokes the listener with the Unknown notification status.
     * Otherwise, it provides the device notification status via the listener.
     *
     * @param activity The Activity instance to check the activity state
     * @param listener The callback that provides the notification status
     */
    private fun addProcessLifecycleObserver(activity: Activity, listener: ((status: NUIDeviceNotificationStatus) -> Unit)?) {
        NXPProcessLifecycleCallbackManager.getInstance().addProcessLifecycleObserver(object : NXPProcessLifecycleObserver() {
            // When the application returns to foreground
            override fun onResume() {
                // Removing itself on the first resume makes this a one-shot callback; otherwise
                // every later return to the foreground would invoke the listener again.
                NXPProcessLifecycleCallbackManager.getInstance().removeProcessLifecycleObserver(this)
                // The activity may have finished while the settings page was showing, so Unknown
                // is reported instead of querying it.
                if (NXActivityUtil.isNotRunningActivity(activity)) {
                    listener?.invoke(NUIDeviceNotificationStatus.Unknown)
                } else {
                    getDeviceNotificationStatus(activity, listener)
                }
            }

            // When the application moves to background
            override fun onPause() {
                // Currently not used
            }
        })
    }

    /**
     * Checks whether the device's notification for the given activity is enabled or disabled.
     *
     * @param activity The Activity instance to check the notification setting
     * @param listener The callback that provides the notification status
     */
    fun getDeviceNotificationStatus(activity: Activity, listener: ((status: NUIDeviceNotificationStatus) -> Unit)?) {
        val context = activity
        // The listener runs on the main thread and only after this function has returned, even
        // when called from the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            val status = if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                NUIDeviceNotificationStatus.Authorized
            } else {
                NUIDeviceNotificationStatus.Denied
            }
            listener?.invoke(status)
        }
    }

    /**
     * Opens the device's notification settings for the given activity. If the platform is HPE, returns Unknown.
     * After opening the settings, observes the process lifecycle to handle the redirect back to the app.
     *
     * @param activity The Activity instance for which to open the notification settings
     * @param listener The callback that provides the notification status after returning to the app
     * @see addProcessLifecycleObserver
     */
    fun openDeviceNotificationSettings(activity: Activity, listener: ((status: NUIDeviceNotificationStatus) -> Unit)?) {
        val context = activity.applicationContext
        // On HPE the settings page is never opened and the listener is called synchronously with
        // Unknown.
        if(NXPGooglePlayGamesUtil.isHpePlatform(context)) {
            listener?.invoke(NUIDeviceNotificationStatus.Unknown)
            return
        }

        val intent = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            // Before API 26 the settings screen reads the package name and uid from these literal
            // extra keys instead of EXTRA_APP_PACKAGE.
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra("app_package", activity.packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)

        // Registered after launching settings so that the next process resume, the return from
        // that page, delivers the status.
        addProcessLifecycleObserver(activity, listener)
    }
}
