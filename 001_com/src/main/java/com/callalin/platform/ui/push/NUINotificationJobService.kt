/*
 * Runs a notification button's action from a scheduled job. It rebuilds the message and button
 * from the JSON strings that the broadcast receiver stored, sends the click log, then performs the
 * action through NUINotificationActionExecutor. All work happens inside onStartJob, so it returns
 * false on every path to mark the job finished.
 */
package com.callalin.platform.ui.push

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.ui.push.model.NUINotificationActionInfo
import com.callalin.platform.ui.push.model.NUINotificationButtonInfo
import com.callalin.platform.ui.push.model.NUINotificationMessage

@SuppressLint("SpecifyJobSchedulerIdRange")
class NUINotificationJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        val extras = params.getExtras()
        val messageJson = extras.getString("NOTIFICATION_MESSAGE")
        val buttonInfoJson = extras.getString("BUTTON_INFO")

        var message: NUINotificationMessage? = null
        var buttonInfo: NUINotificationButtonInfo? = null
        try {
            // A failed parse of either string is logged and leaves the values null, so nothing is
            // logged or run.
            message = NXPJsonUtil.fromObject(messageJson, NUINotificationMessage::class.java)
            buttonInfo = NXPJsonUtil.fromObject(buttonInfoJson, NUINotificationButtonInfo::class.java)
        } catch (e: Exception) {
            ToyLog.e(Push.PUSH, "Catch exception when getting parcelable extra. message is : ${e.message}")
        }

        if (message != null && buttonInfo != null) {
            // A NotDefined action ends the job before the click log is sent.
            if (buttonInfo.actionInfo.action == NUINotificationActionInfo.Action.NotDefined) {
                return false
            }

            val context = applicationContext
            val actionExecutor = NUINotificationActionExecutor(context)

            // Logging first means the click is reported even if the action then throws.
            actionExecutor.sendActionClickLog(message, buttonInfo)

            actionExecutor.handleAction(message, buttonInfo)
        }

        return false
    }

    /**
     * Returning false asks the system not to reschedule a job it stops.
     */
    override fun onStopJob(params: JobParameters): Boolean = false
}
