package com.callalin.platform.ui.push

import android.app.IntentService
import android.content.Intent
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

/**
 * Before Android O, runs a tapped button's action as NUINotificationJobService does later.
 */
class NUINotificationService : IntentService("NUINotificationService") {
    @Suppress("DEPRECATION")
    override fun onHandleIntent(intent: Intent?) {
        intent?.setExtrasClassLoader(classLoader)
        val message = intent?.getParcelableExtra<NUINotificationMessage>("NOTIFICATION_MESSAGE") ?: return
        val buttonInfo = intent.getParcelableExtra<NUINotificationButtonInfo>("BUTTON_INFO") ?: return
        if (buttonInfo.actionInfo.action == NUINotificationActionInfo.Action.NotDefined) return

        val actionExecutor = NUINotificationActionExecutor(applicationContext)
        actionExecutor.sendActionClickLog(message, buttonInfo)
        actionExecutor.handleAction(message, buttonInfo)
    }
}
