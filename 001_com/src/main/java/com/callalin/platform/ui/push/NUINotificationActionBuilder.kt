/*
 * Turns the buttons of a push notification into NotificationCompat.Action objects with
 * PendingIntents. On Android 9 and later, any action other than Upstream opens activities: an
 * intent for the action's target, then a base intent that carries the action extras. Upstream
 * actions, and all actions on older versions, send a broadcast with the same extras instead.
 * NUINotificationIntentBuilder creates the intents and fills in their extras.
 */
package com.callalin.platform.ui.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage
import androidx.core.app.NotificationCompat

class NUINotificationActionBuilder {
    /**
     * From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added there.
     * FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
     */
    private val pendingIntentFlag =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * Returns null for actions with no target and for AppLaunch when no launching intent is found.
     * In either case build() uses the base intent alone.
     */
    private fun getActionIntent(context: Context, buttonInfo: NUINotificationButtonInfo, notificationMessage: NUINotificationMessage): Intent? {
        return when (buttonInfo.actionInfo.action) {
            NUINotificationActionInfo.Action.WebLink -> {
                NUINotificationIntentBuilder().getOpenWebIntent(buttonInfo.actionInfo.url).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            NUINotificationActionInfo.Action.DeepLink, NUINotificationActionInfo.Action.AppLink -> {
                NUINotificationIntentBuilder().getOpenAppIntent(buttonInfo.actionInfo.url).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            NUINotificationActionInfo.Action.AppLaunch -> {
                NUINotificationIntentBuilder().getLaunchingIntent(context)?.apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Only the AppLaunch intent also carries the message and click extras. The
                    // link intents get nothing besides NEW_TASK.
                    NUINotificationIntentBuilder().setNotificationMessageBundleExtra(this, notificationMessage)
                    NUINotificationIntentBuilder().setClickInformationBundleExtra(this, notificationMessage, true)
                }
            }
            else -> null
        }
    }

    /**
     * Callers pass reqCode and notificationId. The buttons use icon 0, so they have no icon.
     */
    fun build(context: Context, buttonInfo: NUINotificationButtonInfo, message: NUINotificationMessage, notificationId: Int, reqCode: Int): NotificationCompat.Action {
        if (buttonInfo.actionInfo.action != NUINotificationActionInfo.Action.Upstream && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
        ) {
            val baseIntent = NUINotificationIntentBuilder().getBaseIntent(context).apply {
                NUINotificationIntentBuilder().setActionInformationBundleExtra(this, buttonInfo, message, notificationId)
            }
            // In getActivities the last intent ends up on top, so baseIntent starts above the
            // action's target, or alone when the action has none. A reqCode that differs per
            // button keeps buttons from overwriting each other's extras.
            val pendingIntent = PendingIntent.getActivities(
                context,
                reqCode,
                listOfNotNull(
                    getActionIntent(context, buttonInfo, message),
                    baseIntent
                ).toTypedArray(),
                pendingIntentFlag
            )

            return NotificationCompat.Action.Builder(0, buttonInfo.name, pendingIntent).build()
        } else {
            // Upstream actions, and every action below API 28, reach a receiver through this
            // broadcast instead of opening an activity.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                reqCode,
                NUINotificationIntentBuilder().getBroadcastIntent(context).apply {
                    NUINotificationIntentBuilder().setActionInformationBundleExtra(this, buttonInfo, message, notificationId)
                },
                pendingIntentFlag
            )

            return NotificationCompat.Action.Builder(0, buttonInfo.name, pendingIntent).build()
        }
    }
}
