/*
 * Holds push messages back until the user's physical activity changes, using Google Play services
 * activity-transition updates. requestActivityDetection runs the permission flow, registers for
 * transitions and, only on success, stores the mode and conditions in
 * NUIUserActivitySharedPreference, which every method here reads and writes. isPushDelay reports
 * whether pushes should be held, which needs that registration to have succeeded. onReceive
 * handles two broadcasts: transition results, which release all stored pushes when the mode's
 * condition is met, and per-push timeout alarms, which release one push. notificationRestore
 * re-arms those timeout alarms from the stored receive times.
 */
package com.callalin.platform.ui.push

import com.google.android.gms.location.ActivityRecognition
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionEvent
import com.google.android.gms.location.ActivityTransitionRequest
import com.google.android.gms.location.ActivityTransitionResult
import com.google.android.gms.tasks.Task
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Push
import com.callalin.core_ktx.core.utils.NXPDateUtil
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import com.callalin.core_ktx.core.utils.NXPJsonUtil
import com.callalin.platform.stat.NXPNXLog
import com.callalin.platform.ui.policy.permission.NUIPermissionRequestCodes
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission
import com.callalin.platform.ui.push.model.NUIActivityDetectionCondition
import kr.co.callalin.npaccount.push.NPUserActivityReceiver
import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class NUIUserActivityDetection {

    private val KEY_NXLOG_GS_ACTIVITY_RECOGNITION_AGREE_TYPE = "GameScale_ActivityRecognitionAgree"
    /**
     * Action of the transition PendingIntent; onReceive tells broadcasts apart by their extras,
     * not by this action.
     */
    private val ACTION_TRANSITION_RECEIVER = "android.intent.action.ACTION_TRANSITION_RECEIVER"

    /**
     * Stored notificationType values that onReceive compares against; with any other value,
     * transitions are only logged and no push is released.
     */
    private val NOTI_TYPE_ALWAYS_CHANGE_POINT = "ALWAYS_CHANGE_POINT"
    private val NOTI_TYPE_SPECIFIC_CHANGE_POINT = "SPECIFIC_CHANGE_POINT"

    // IN_VEHICLE, ON_BICYCLE, STILL, WALKING, RUNNING, ON_FOOT, each with ENTER (0) and EXIT (1) transitions
    private val activityTransitionList: List<ActivityTransition> =
        listOf(0, 1, 3, 7, 8, 2).flatMap { activityType ->
            listOf(0, 1).map { transitionType ->
                ActivityTransition.Builder()
                    .setActivityType(activityType)
                    .setActivityTransition(transitionType)
                    .build()
            }
        }

    /**
     * Names produced here are what the joined info strings contain and what condition before/after
     * values are compared to; codes not listed give an empty string.
     */
    private fun getActivityType(type: Int): String {
        return when (type) {
            0 -> "IN_VEHICLE"
            1 -> "ON_BICYCLE"
            2 -> "ON_FOOT"
            3 -> "STILL"
            4 -> "UNKNOWN"
            5 -> "TILTING"
            7 -> "WALKING"
            8 -> "RUNNING"
            else -> ""
        }
    }

    private fun getActivityInfo(events: List<ActivityTransitionEvent>): String {
        // Example: a STILL exit and a WALKING enter give "[STILL,WALKING]"; the transition
        // direction is dropped, so an enter and an exit of the same type look the same.
        return events.joinToString(",", "[", "]") { event -> getActivityType(event.activityType) }
    }

    /**
     * All three stored flags must be true. On Q and later the stored grant is checked again
     * against the runtime permission, so a grant revoked later makes this false; before Q the
     * stored flag alone counts.
     */
    fun isPushDelay(context: Context): Boolean {
        val sharedPreference = NUIUserActivitySharedPreference(context)
        val enableActivityDetection = sharedPreference.enableActivityDetection
        val requestActivityDetectionResult = sharedPreference.requestActivityDetectionResult
        var grantedActivityDetection = sharedPreference.grantedActivityDetection

        if (grantedActivityDetection && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            grantedActivityDetection = NUIRuntimePermission.checkGrantedPermission(
                context, Manifest.permission.ACTIVITY_RECOGNITION
            )
        }

        return enableActivityDetection && requestActivityDetectionResult && grantedActivityDetection
    }

    /**
     * Restoring [push time remaining] - AlarmManager
     */
    fun notificationRestore(context: Context) {
        val sharedPreference = NUIUserActivitySharedPreference(context)
        val pushInfoList = sharedPreference.getPushInfoList()

        // get current date and time
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        val currentTime = NXPDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0)
        val calendar = Calendar.getInstance()
        calendar.time = sdf.parse(currentTime)!!

        pushInfoList.forEach { (key, value) ->
            try {
                val serverCalendar = Calendar.getInstance()
                serverCalendar.time = sdf.parse(value.activityDetectionLogInfo.serverToClientTime)!!
                val diffTime = calendar.timeInMillis - serverCalendar.timeInMillis
                // toMinutes truncates, so 59 minutes 59 seconds counts as 59.
                val diffMinute = TimeUnit.MILLISECONDS.toMinutes(diffTime)
                ToyLog.dd("[$key] Time difference : $diffMinute")

                // Example: received 45 minutes ago gives an alarm 15 minutes from now; 61 minutes
                // removes the push; exactly 60 sets the alarm for the current minute.
                if (diffMinute > 60L) { // is push time over 60 minutes
                    sharedPreference.removePushInfo(key)
                } else { // Register AlarmManager again - inside restore
                    val alarmCalendar = Calendar.getInstance()
                    alarmCalendar.add(Calendar.MINUTE, (60L - diffMinute).toInt()) // add calendar time
                    val pushTimeMillis = alarmCalendar.timeInMillis

                    val intent = Intent(context, NPUserActivityReceiver::class.java)
                    intent.putExtra("pushId", key)
                    // The request code is the push id as an Int, so the id must be numeric, or the
                    // catch skips this push. The same receiver, extra and request code are rebuilt
                    // in notifyNotification to cancel this alarm.
                    val pendingIntent = PendingIntent.getBroadcast(
                        context,
                        key.toInt(),
                        intent,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        } else {
                            PendingIntent.FLAG_UPDATE_CURRENT
                        }
                    )

                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // Without the exact-alarm permission on S and later, the inexact set is used,
                    // so the timeout may fire later than scheduled.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, pushTimeMillis, pendingIntent)
                    } else {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, pushTimeMillis, pendingIntent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun sendActivityPermissionNXLog(granted: Boolean) {
        val logData = mapOf(
            "permissiongrantresult" to granted.compareTo(false),
            "permissiongranttime" to NXPDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0)
        )
        NXPNXLog.sendNXLog(KEY_NXLOG_GS_ACTIVITY_RECOGNITION_AGREE_TYPE, NXPJsonUtil.toJsonString(logData))
    }

    /**
     * Show Permission Dialog
     */
    private fun showPermissionConfirmDialog(activity: Activity, listener: (Boolean) -> Unit) {
        val sharedPreference = NUIUserActivitySharedPreference(activity.applicationContext)
        // On this platform no permission is asked; storing false makes isPushDelay return false.
        if (NXPGooglePlayGamesUtil.isHpePlatform(activity.applicationContext)) {
            ToyLog.dd("Not supported permission with GPG platform.(ActivityDetection)")
            sharedPreference.grantedActivityDetection = false

            listener(false)
            return
        }

        // The flag is set to true once the dialog has been answered, so true means the user was
        // already asked. The stored answer is then reused without a dialog, rechecked on Q and
        // later.
        if (sharedPreference.firstTimeAskingActivityDetection) {
            var hasPermission = sharedPreference.grantedActivityDetection
            if (hasPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                hasPermission = NUIRuntimePermission.checkGrantedPermission(
                    activity.applicationContext,
                    Manifest.permission.ACTIVITY_RECOGNITION
                )
            }
            listener(hasPermission)
        } else {
            // Before Q there is no runtime prompt; if the manifest lacks the Play services
            // permission, detection counts as denied.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                !NUIRuntimePermission.isPermissionFromManifest(activity,"com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {
                sharedPreference.grantedActivityDetection = false
                listener(false)
                return
            }
            // Every answer from the dialog path is logged before it reaches the caller.
            val permissionCallback: (Boolean) -> Unit = { granted ->
                sendActivityPermissionNXLog(granted)
                listener(granted)
            }
            NUIRuntimePermission.showPermissionConfirmDialog(
                activity,
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION)
            ) {
                // Only the explanation dialog's answer is stored. On Q and later a yes leads to
                // the system request, whose result goes only to the listener; isPushDelay's
                // runtime check covers a system denial.
                val granted = it.errorCode == NXToyErrorCode.SUCCESS.code
                sharedPreference.firstTimeAskingActivityDetection = true
                sharedPreference.grantedActivityDetection = granted
                if (granted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    NUIRuntimePermission.requestPermissionsWithoutExplanation(
                        activity,
                        arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                        NUIPermissionRequestCodes.REQUEST_USER_ACTIVITY_TRANSITION.code
                    ) { _, _, grantResults ->
                        permissionCallback(grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    }
                } else {
                    permissionCallback(granted)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun requestActivityDetection(
            activity: Activity,
            notificationType: String,
            activityDetectionString: String,
            listener: () -> Unit
    ) {
        // The caller's listener runs after the permission answer whether or not it was granted,
        // and before the registration task finishes.
        showPermissionConfirmDialog(activity) { isGrantPermission ->
            if (isGrantPermission) {
                val intent = Intent(ACTION_TRANSITION_RECEIVER)
                intent.component = ComponentName(activity.applicationContext, NPUserActivityReceiver::class.java)

                // Request code 0 with FLAG_UPDATE_CURRENT means each call reuses one
                // PendingIntent. It is mutable on API 31 and later so that Play services can add
                // the transition result to the delivered intent.
                val pendingIntent = PendingIntent.getBroadcast(
                        activity.applicationContext,
                        0,
                        intent,
                        if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                )

                val sharedPreference = NUIUserActivitySharedPreference(activity.applicationContext)
                val defaultTypes = activityTransitionList
                val request = ActivityTransitionRequest(defaultTypes)

                // Register the transition updates through the activity recognition client
                val client = ActivityRecognition.getClient(activity)
                val task: Task<Void> = client.requestActivityTransitionUpdates(request, pendingIntent)
                task.addOnSuccessListener { _: Void? ->
                    ToyLog.dd("User activity detection registration successful.")
                    sharedPreference.requestActivityDetectionResult = true
                    // Mode and conditions are saved only on success; a failure leaves earlier
                    // values but sets the result flag false, which turns off delaying.
                    sharedPreference.notificationType = notificationType

                    // A string that does not parse is saved as an empty list, so
                    // SPECIFIC_CHANGE_POINT mode then never releases pushes.
                    val detectionConditionList = NXPJsonUtil.fromObject<List<NUIActivityDetectionCondition>>(activityDetectionString)
                    sharedPreference.saveDetectionConditionList(detectionConditionList ?: listOf())
                }.addOnFailureListener {
                    ToyLog.e(Push.ACTIVITY_DETECTION_PUSH, "User activity detection registration failure : ${it.localizedMessage}")
                    sharedPreference.requestActivityDetectionResult = false
                }
            }
            
            listener.invoke()
        }
    }

    fun onReceive(context: Context, intent: Intent) {
        val sharedPreference = NUIUserActivitySharedPreference(context)

        // Transition broadcasts carry this extra; timeout alarms carry only pushId and take the
        // else branch.
        if (intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")) {
            // Read the parcelled transition result from the intent extra
            var result: ActivityTransitionResult? = null
            if (intent.hasExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")) {
                val creator = ActivityTransitionResult.CREATOR
                // The result arrives as marshalled bytes, so it is rebuilt through the CREATOR
                // from a pooled Parcel rewound to position 0 and then returned to the pool.
                val bytes = intent.getByteArrayExtra("com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT")
                if (bytes != null) {
                    val parcel = Parcel.obtain()
                    parcel.unmarshall(bytes, 0, bytes.size)
                    parcel.setDataPosition(0)
                    result = creator.createFromParcel(parcel)
                    parcel.recycle()
                }
            }
            result?.let {
                val events: List<ActivityTransitionEvent>? = it.transitionEvents
                if (events != null) {
                    val info = getActivityInfo(events)
                    ToyLog.dd("Activity transition events : $info")

                    // Pushes are released whenever the joined info differs from the last saved
                    // one. Example: a saved "[STILL]" followed by "[STILL,WALKING]" releases; a
                    // repeated "[STILL]" does not.
                    if (sharedPreference.notificationType == NOTI_TYPE_ALWAYS_CHANGE_POINT) {
                        val afterInfo = sharedPreference.previousActionInfo
                        if (info != afterInfo) { // same info check
                            notifyNotification(
                                context = context,
                                previousAction = afterInfo,
                                afterAction = info
                            )
                            sharedPreference.previousActionInfo = info
                        }
                    } else if (sharedPreference.notificationType == NOTI_TYPE_SPECIFIC_CHANGE_POINT) {
                        val conditionList = sharedPreference.getDetectionConditionList()
                        // Per event, each condition checks first whether the last event set its
                        // flag and this type equals after. If so, all stored pushes are released,
                        // the flag is reset, and break skips the remaining conditions for that
                        // event. Otherwise the flag is set only if this type equals before, so
                        // before must come directly before after. Example: before STILL, after
                        // WALKING with events [STILL, WALKING]: STILL sets the flag, and WALKING
                        // releases the pushes.
                        events.forEach { activity ->
                            val type = getActivityType(activity.activityType)
                            for (condition in conditionList) {
                                if (condition.isPreviousActivityDetected && type == condition.after) {
                                    notifyNotification(
                                        context = context,
                                        previousAction = condition.before,
                                        afterAction = condition.after
                                    )
                                    condition.isPreviousActivityDetected = false // Initialize
                                    break
                                }
                                if (condition.before == type) {
                                    condition.isPreviousActivityDetected = true
                                } else {
                                    condition.isPreviousActivityDetected = false
                                }
                            }
                        }
                        // Saving the flags lets a before in one broadcast pair with an after in
                        // the next.
                        sharedPreference.saveDetectionConditionList(conditionList)
                    }
                }
            }
        } else { // push time expired
            // Timeout path: only this push is released, with after action "UNKNOWN" and the
            // timeout flag set; if it was already released, the lookup in notifyNotification finds
            // nothing and nothing happens.
            val pushId = intent.extras?.getString("pushId")
            ToyLog.dd("UserActivityReceiver - onReceive : $pushId")
            pushId?.let {
                notifyNotification(
                    context = context,
                    pushId = it,
                    previousAction = sharedPreference.previousActionInfo,
                    afterAction = "UNKNOWN",
                    isPushTimeout = true
                )
            }
        }


    }

    private fun notifyNotification(
        context: Context,
        previousAction: String?,
        afterAction: String?
    ) {
        // Every stored push is released, not only one, and then its timeout alarm is cancelled so
        // it cannot fire for a push that is gone. The pushId must parse as an Int to rebuild the
        // matching PendingIntent.
        for (pushId in NUIUserActivitySharedPreference(context).getPushInfoList().keys) {
            notifyNotification(context, pushId, previousAction, afterAction, false)

            // Cancel the pending timeout alarm of the notified push
            val intent = Intent(context, NPUserActivityReceiver::class.java)
            intent.putExtra("pushId", pushId)
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                pushId.toInt(),
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            )
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            try {
                alarmManager.cancel(pendingIntent)
                pendingIntent.cancel()
            } catch (e: Exception) {
                ToyLog.d(Push.PUSH, "AlarmManager.cancel() or PendingIntent.cancel() error message : ${e.message}")
            }
        }
    }

    /**
     * Fills the push's log info with the release time, both actions and the timeout flag, turns
     * the bundle values into strings, and shows the message through
     * NUIBaseFcmMessagingServiceImpl.
     */
    private fun notifyNotification(
        context: Context,
        pushId: String,
        previousAction: String?,
        afterAction: String?,
        isPushTimeout: Boolean
    ) {
        val sharedPreference = NUIUserActivitySharedPreference(context)
        val pushMessage = sharedPreference.getPushInfoList()[pushId]
        if (pushMessage != null) {
            pushMessage.activityDetectionLogInfo.notificationTime = NXPDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0)
            pushMessage.activityDetectionLogInfo.previousActionInfo = previousAction
            pushMessage.activityDetectionLogInfo.afterActionInfo = afterAction
            pushMessage.activityDetectionLogInfo.isPushTimeout = isPushTimeout

            val bundle = Bundle()
            pushMessage.bundleMap.forEach { (key, value) ->
                bundle.putString(key, value.toString())
            }

            NUIBaseFcmMessagingServiceImpl().notifyNotification(context, pushMessage.message, bundle, pushMessage.activityDetectionLogInfo, true)
            // Removing the push after showing it means a later transition or alarm finds no entry
            // for it and cannot show it again.
            sharedPreference.removePushInfo(pushId)
        }
    }




}
