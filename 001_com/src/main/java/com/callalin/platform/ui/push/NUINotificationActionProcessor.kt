/*
 * Handles an intent opened from a notification action. It ignores intents without the notification
 * id extra, cancels the notification when the id is positive, and sends the click log through
 * NUINotificationActionExecutor without running the action itself. The extras are read under the
 * same keys that NUINotificationIntentBuilder.setActionInformationBundleExtra writes.
 */
package com.callalin.platform.ui.push

import android.content.Context
import android.content.Intent
import android.os.Build
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

object NUINotificationActionProcessor {

    fun processFromContext(context: Context, intent: Intent) {

        // The presence of the key alone decides; the id's value is checked only in the dismiss
        // step.
        if (!isNexonNotificationIntent(intent)) {
            return
        }

        processIntent(context, intent)
    }

    private fun processIntent(context: Context, intent: Intent) {

        this.handleDismissNotificationFromAction(context, intent)
        this.sendActionClickLog(context, intent)
    }

    private fun handleDismissNotificationFromAction(context: Context, intent: Intent) {
        val notificationId = intent.getIntExtra("TOY_NOTIFICATION_ID", -1)
        // The -1 default for a missing extra and an id of 0 both skip the cancel.
        if (notificationId > 0) {
            NUINotificationManager.cancel(context, notificationId)
        }
    }

    private fun sendActionClickLog(context: Context, intent: Intent) {
        var message: NUINotificationMessage? = null
        var buttonInfo: NUINotificationButtonInfo? = null

        try {
            // Sets the app class loader so the bundle can unparcel this module's Parcelable
            // classes.
            intent.setExtrasClassLoader(context.classLoader)
            val extra = intent.getBundleExtra("toy_notification_bundle_extra")
            // API 33 and later use the type-checked getParcelable; older versions use the untyped
            // one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                message = extra?.getParcelable("NOTIFICATION_MESSAGE", NUINotificationMessage::class.java)
                buttonInfo = extra?.getParcelable("BUTTON_INFO", NUINotificationButtonInfo::class.java)
            } else {
                message = extra?.getParcelable("NOTIFICATION_MESSAGE")
                buttonInfo = extra?.getParcelable("BUTTON_INFO")
            }
        } catch (e: Exception) {
            ToyLog.e(Push.PUSH, "Catch exception when getting parcelable extra. message is : ${e.message}")
        }

        // A failed read leaves one or both values null, so no log is sent.
        if (message != null && buttonInfo != null) {
            NUINotificationActionExecutor(context).sendActionClickLog(message, buttonInfo)
        }
    }

    private fun isNexonNotificationIntent(intent: Intent): Boolean {
        return intent.hasExtra("TOY_NOTIFICATION_ID")
    }
}
